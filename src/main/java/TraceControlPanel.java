import java.awt.GridLayout;
import java.awt.Panel;

/**
 * Editor for the trace parameters: one slider per named parameter (the names of parameter()).
 * Entry 5 has no name and no use, so it has no slider and is left as it is. The values are
 * written into the given array by effectuate() only.
 */
public class TraceControlPanel extends Panel {

    static String[] names = {"Look back", "Box size", "Look ahead", "Direction", "Tolerance", null, "Center"};
    static int[] min = {1, 1, 0, 1, 0, 0, 0};
    static int[] max = {20, 5, 5, 4, 10, 0, 10};

    int[] params;
    Slider[] sliders = new Slider[names.length];

    public TraceControlPanel(int[] params) {
        super();
        this.params = params;
        setLayout(new GridLayout(0, 1));
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null)
                continue;
            sliders[i] = new Slider(names[i], 80, min[i], max[i], 200, max[i] - min[i]);
            sliders[i].setValue(params[i]);
            add(sliders[i]);
        }
    }

    /**
     * Writes the slider values into the array given to the constructor.
     */
    public void effectuate() {
        for (int i = 0; i < names.length; i++) {
            if (sliders[i] != null)
                params[i] = sliders[i].getValue();
        }
    }
}
