import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * Panel for progress information. Displays a spinning wheel
 * and a counter line.
 *
 */
public class ProgressPanel extends Panel 
  implements ActionListener
{
  SpinBar bar;				// Spinning wheel
  boolean stopButton;			// Need stop button?
  Label counter;			// Number of operations

  boolean hidden = false;
  String problem = null;
  String problem2 = null;
  boolean answer = false;
  boolean stopped;			// Job stopped
  Button stop;				// Stop button
  DtFrame thief;			// Parent frame
  int value;				// Value done

  /**
   * stopButton decides whether a Stop button is shown below the wheel.
   */
  public ProgressPanel(DtFrame thief, boolean stopButton)
  {
    super();
    Panel t;

    this.thief = thief;
    setLayout(new BorderLayout());
    t = new Panel();			// Panel for bar
    t.setLayout(new BorderLayout());

    this.stopButton = stopButton;
    bar = new SpinBar();
    // The placeholder text gives the label its preferred width when the panel is laid out, so
    // later counts fit.
    counter = new Label("XXXXXXXXXXXXXXXXXXXXXXXXX");
    t.add("North", counter);
    t.add("Center", bar);
    // Without the button, nothing in this panel sets stopped.
    if (stopButton)
    {
      Panel p;
      
      stop = new Button("Stop");
      stop.addActionListener(this);
      p =  new Panel();
      p.setLayout(new FlowLayout(FlowLayout.CENTER));
      p.add(stop);
      t.add("South", p);
    }
    add("West", t);
    // The empty label takes the remaining width, so the progress part keeps its preferred size at
    // the left.
    add("Center", new Label(""));
    stopped = false;
  }

  /** 
   * Set operation counter.
   *
   * @param n Count
   */
  public void setCount(int n)
  {
    counter.setText("" + n);
  }

  /** 
   * Set operation counter to Strings.
   *
   * @param s String to display (i.e. "Smoothing")
   */
  public void setCount(String s)
  {
    counter.setText(s);
  }

  /**
   * Set progress bar completeness
   *
   * @param n Amount of work done in percent.
   */
  public void setValue(int n)
  {
    /* Got to 100 */
    if (n == 100 && value != 100)
      thief.progressDone();

    /* New value */
    value = n;
  }

  /** 
   * Was job stopped?
   *
   * @return true if so, false otherwise
   */
  public boolean isStopped()
  {
    return stopped;
  }

  /**
   * Start / stop spinning wheel
   * @param on true for start, false for stop
   */
  public void setOn(boolean on)
  {
    // Starting clears an earlier stop request; stopping the wheel keeps the flag so callers can
    // still read it.
    bar.spin(on);
    if (on)
      stopped = false;
  }

  /** 
   * Stop button pressed. Set stopped flag
   *
   * @param e Event
   */
  public void actionPerformed(ActionEvent e)
  {
    // Only sets the flag; the running job has to poll isStopped to halt.
    stopped = true;
  }
}
