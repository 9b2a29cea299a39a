/*
 * Builds a modal dialog that shows one settings panel at a time in a card deck. A drop-down and an
 * up/down spinner both pick the card and are kept in step with each other. The constructor builds
 * the panels from the passed arrays, lays out the picker at the top and OK/Cancel at the bottom,
 * then shows the dialog at its stored position. OK first asks the function and constant panels
 * whether they may be left, then applies four panels, saves the position and closes; Cancel only
 * saves the position and closes.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A dialog for changing the default preferences
 */

public class Preferences extends Dialog 
  implements ActionListener, ItemListener	// Panel/Button actions
{
  /* Panels */
  ClickPanel click;
  ColorPanel color;
  DataFormatPanel dataformat;
  TraceControlPanel tracecontrol;
  ConstantPanel constants;
  FunctionPanel functions;
  IOPanel iopanel;
  TranslatorPanel translators;

  /* Choice and spinner */
  Choice which;
  Panel center;
  CardLayout cards;
  UpDown spinner;

  /* Texts */
  String items[] =
  {
    "General",
    "Mouse click definition",
    "Data definition",
    "Trace controls",
    "Constants",
    "Functions",
    "Translators"
  };

  /**
   * Constructor 
   *
   * @param f Frame involved
   * @param n Pointer selection
   * @param modifiers Modifiers for mouse click definition
   * @param colors Colors of displayed graph
   * @param format Default format of data
   * @param mode Default control modes for trace
   * @param precision Default number precision
   * @param distance Default distances
   */
  public Preferences(
    DtFrame f,
    int n,
    int modifiers[],
    Color colors[], 
    String format[], 
    int mode[],
    int precision[],
    String trans[],
    String distance[],
    int params[],
    IOPanel iopanel)
  {
    /* Constructor with title */
    super(f, "Preferences", true);
    setResizable(false);

    /* Create panels */
    click = new ClickPanel(modifiers);
    color = new ColorPanel(f, colors);
    dataformat = new DataFormatPanel(format, mode, distance, precision, trans);
    tracecontrol = new TraceControlPanel(params);
    constants = new ConstantPanel();
    functions = new FunctionPanel();
    translators = new TranslatorPanel();
    this.iopanel = iopanel;

    setLayout(new BorderLayout());

    /* Create OK and Cancel buttons */
    { Panel b, b2; 
      b = new Panel();
      b.setLayout(new FlowLayout(FlowLayout.CENTER));
      { Button ok;

        ok = new Button("OK");
        ok.setActionCommand("ok");
        ok.addActionListener(this);
        b.add(ok);
      }
      { Button cancel;

        cancel = new Button("Cancel");
        cancel.setActionCommand("cancel");
        cancel.addActionListener(this);
        b.add(cancel);
      }
      b2 = new Panel();
      b2.setLayout(new BorderLayout());
      b2.add("Center", b);
      b2.add("North", new Div());
      add("South", b2);
    }

    /* Create choice */
    which = new Choice();
    which.addItemListener(this);
    for(int i=0; i<items.length; i++)
    {
       which.add(items[i]);
    }
    // n must be a valid index into items (0 to 6), or Choice.select throws
    // IllegalArgumentException.
    which.select(n);

    Panel u, t;

    u = new Panel();
    u.setLayout(new BorderLayout());
    u.add("South", new Div());

    t = new Panel();
    t.setLayout(new FlowLayout(FlowLayout.CENTER));
    t.add(which);
    u.add("Center", t);
    add ("North", u);

    /* Card deck */
    center = new Panel();
    cards = new CardLayout();
    center.setLayout(cards);
    // Cards are named by the items strings, so the choice, the spinner and the deck all share one
    // index order; "General" holds the color panel.
    center.add(items[0], atCenter(color));
    center.add(items[1], atCenter(click));
    center.add(items[2], atCenter(dataformat));
    center.add(items[3], atCenter(tracecontrol));
    center.add(items[4], atCenter(constants));
    center.add(items[5], atCenter(functions));
    center.add(items[6], atCenter(translators));
    add("Center", center);
    // Opens on the same card that the choice shows, so both agree from the start.
    cards.show(center, items[n]);

    /* Create spinner */
    spinner = new UpDown(items.length, n);
    spinner.setActionCommand("spin");
    spinner.addActionListener(this);
    t.add(new Label("  "));
    t.add(spinner);

    /* Draw and set loc */
    pack();
    // Defaults 80,120 apply until saveState has stored a position from an earlier close.
    setLocation(
      Datathief.getIntProperty("preferences.x", 80),
      Datathief.getIntProperty("preferences.y", 120));
    // For a modal dialog, setVisible blocks here until dispose is called from actionPerformed.
    setVisible(true);
  }

  /** Save dialog location */
  private void saveState()
  {
    Point p;

    p = getLocation();
    Datathief.setProperty("preferences.x", p.x);
    Datathief.setProperty("preferences.y", p.y);
  }

  /** Wrap a component in a centering panel */
  private Panel atCenter(Component c)
  {
    Panel p;

    p = new Panel();
    p.setLayout(new FlowLayout(FlowLayout.CENTER));
    p.add(c);
    return p;
  }
   
  /**
   * Interpretation of actions
   *
   * @param e Event
   */
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();

    /**** Ok ****/
    if (cmd.equals("ok"))
    {
      // If either panel refuses, the dialog stays open and no panel is applied, so the changes are
      // either applied in full or not at all; functions are checked before constants.
      if (!functions.leaveOk())
        return;
      if (!constants.leaveOk())
        return;

      click.effectuate();
      color.effectuate();
      dataformat.effectuate();
      tracecontrol.effectuate();
      saveState();
      dispose();
    }

    /**** Cancel ****/
    else if (cmd.equals("cancel"))
    {
      // Cancel also stores the position, so the dialog reopens where it was moved to even if the
      // changes were dropped.
      saveState();
      dispose();
      return;
    }

    /**** Spin ****/
    else if (cmd.equals("spin"))
    {
      // Turns the spinner index into a card name; for example, a value of 3 shows and selects
      // "Trace controls".
      cards.show(center, items[spinner.getValue()]);
      which.select(items[spinner.getValue()]);
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    String name;
    
    // Goes from the selected name back to its index so the spinner follows the choice; the names
    // are unique, so the loop stops at the one match.
    name = which.getSelectedItem();
    cards.show(center, name);
    for(int i=0; i<items.length; i++)
    {
       if (items[i].equals(name))
       {
         spinner.setValue(i);
         break;
       }
    }
  }
}
