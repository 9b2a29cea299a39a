import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Editor for the export texts, the point selection of a trace, the precision and the translators
 * of both axes. The values are written into the given arrays by effectuate() only.
 */
public class DataFormatPanel extends Panel implements HierarchyListener {

    static String[] textNames = {
        "Prefix", "Separator", "Error 1 prefix", "Error 2 prefix", "Row end", "Line end"
    };
    /** Selection modes in the order of the choice; DataCanvas holds their values */
    static String[] modeNames = {
        "All points", "Distance in pixels", "Distance in values", "X step in pixels", "X step in values"
    };
    static int[] modes = {
        DataCanvas.ALL_POINTS, DataCanvas.DIST_VIRT, DataCanvas.DIST_REAL,
        DataCanvas.X_VIRT, DataCanvas.X_REAL
    };

    String[] format;
    int[] mode;
    String[] distance;
    int[] precision;
    String[] trans;

    TextField[] texts = new TextField[6];
    Choice modeChoice = new Choice();
    TextField distanceField;
    Choice precisionChoice = new Choice();
    Choice[] transChoice = {new Choice(), new Choice()};

    public DataFormatPanel(String[] format, int[] mode, String[] distance, int[] precision, String[] trans) {
        super();
        this.format = format;
        this.mode = mode;
        this.distance = distance;
        this.precision = precision;
        this.trans = trans;
        setLayout(new GridLayout(0, 1));
        // The texts are shown and kept in their escaped form, e.g. \t for a tab.
        for (int i = 0; i < 6; i++) {
            texts[i] = new TextField(format[i], 8);
        }
        add(new Line2(new Label(textNames[0]), texts[0], new Label(textNames[1]), texts[1]));
        add(new Line2(new Label(textNames[2]), texts[2], new Label(textNames[3]), texts[3]));
        add(new Line2(new Label(textNames[4]), texts[4], new Label(textNames[5]), texts[5]));
        for (int i = 0; i < modes.length; i++) {
            modeChoice.add(modeNames[i]);
            if (modes[i] == mode[0])
                modeChoice.select(i);
        }
        distanceField = new TextField(distance[0], 12);
        add(new Line2(new Label("Select"), modeChoice, new Label("Distance"), distanceField));
        for (int i = 1; i <= 15; i++)
            precisionChoice.add("" + i);
        precisionChoice.select("" + precision[0]);
        add(new Line(new Label("Precision"), precisionChoice));
        buildChoices(trans[0], trans[1]);
        add(new Line2(new Label("X translator"), transChoice[0], new Label("Y translator"), transChoice[1]));
        addHierarchyListener(this);
    }

    /**
     * Fills both translator choices with the known names and selects the given ones; a name that
     * is no longer known selects "none".
     */
    private void buildChoices(String x, String y) {
        String[] names = Translator.names();
        String[] sel = {x, y};
        for (int i = 0; i < 2; i++) {
            transChoice[i].removeAll();
            for (int j = 0; j < names.length; j++)
                transChoice[i].add(names[j]);
            transChoice[i].select("none");
            transChoice[i].select(sel[i]);
        }
    }

    /**
     * The translators card of the same dialog can add or remove names, so the choices are rebuilt
     * each time this card is shown.
     */
    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
            buildChoices(transChoice[0].getSelectedItem(), transChoice[1].getSelectedItem());
    }

    /**
     * Writes the values into the arrays given to the constructor. A tab typed into a text is kept
     * as \t, since sessions are tab separated; an empty or tabbed distance keeps the old one.
     */
    public void effectuate() {
        for (int i = 0; i < 6; i++)
            format[i] = texts[i].getText().replace("\t", "\\t");
        mode[0] = modes[modeChoice.getSelectedIndex()];
        String d = distanceField.getText().trim();
        if (!d.equals("") && d.indexOf('\t') < 0)
            distance[0] = d;
        precision[0] = precisionChoice.getSelectedIndex() + 1;
        trans[0] = transChoice[0].getSelectedItem();
        trans[1] = transChoice[1].getSelectedItem();
    }
}
