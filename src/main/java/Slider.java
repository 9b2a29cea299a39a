/*
 * Builds a horizontal slider panel: a name label, a SliderCanvas track and a value label, laid out
 * left to right. The canvas owns the value and range, and Slider forwards setValue and getValue to
 * it. The canvas calls showValue on every change to update the number shown. It calls
 * notifyListeners when a press ends with a new value, which sends an ActionEvent carrying the
 * configured command to each listener in the order it was added.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class Slider extends Panel {
    private Label valueLabel;
    private TextField valueField;
    private SliderCanvas canvas;

    private Vector listeners = new Vector();

    private String command = "";
    private Label nameLabel;
    
    /**
     * Track length in pixels; it must be set before setup, which builds the canvas with it.
     */
    private int length = 255;

    public Slider(String lbl) {
	// Without a range, the canvas's own defaults of 0..255 apply.
	setup(lbl, 0);
    }

    public Slider(String lbl, Color color) {
	setup(lbl, 0);
	canvas.setColor(color);
    }

    public Slider(String lbl, int min, int max) {
	setup(lbl, 0);
	canvas.setMinValue(min);
	canvas.setMaxValue(max);
    }

    public Slider(String lbl, Color color, int min, int max) {
	setup(lbl, 0);
	canvas.setColor(color);
	canvas.setMinValue(min);
	canvas.setMaxValue(max);
    }
    
    public Slider(String lbl, int lblsize, int min, int max) {
	setup(lbl, lblsize);
	canvas.setMinValue(min);
	canvas.setMaxValue(max);
    }
    public Slider(String lbl, int lblsize, int min, int max, int length) {
	// Assigned before setup because setup passes length to the new SliderCanvas.
	this.length = length;
setup(lbl, lblsize);
	canvas.setMinValue(min);
	canvas.setMaxValue(max);
    }
    public Slider(String lbl, int lblsize, int min, int max, int length, int ntick) {
	this.length = length;
	setup(lbl, lblsize);
	canvas.setMinValue(min);
	canvas.setMaxValue(max);
	canvas.setTickCount(ntick);
    }

    private void setup(String lbl, int lblsize) {
	nameLabel = new LLabel(lbl, Label.LEFT);
	// A size of 0 means "fit the text": the width is measured in a 12-point plain Dialog font.
	if (lblsize==0) {
	    Font f = new Font("Dialog", Font.PLAIN, 12);
	    FontMetrics m = nameLabel.getFontMetrics(f);
	    lblsize = m.stringWidth(lbl);
	}
	nameLabel.setSize(lblsize, 20);
	canvas = new SliderCanvas(this, length);
	// Shows "255" until the first setValue or mouse press calls showValue, although the canvas
	// value starts at 0.
	valueLabel = new Label("255", Label.RIGHT);
	valueLabel.setSize(50, 20);
	setLayout(new FlowLayout(FlowLayout.LEFT, 6, 0));
	// For example, length 255 and a 40-pixel label give 255 + 45 + 40 = 340 by 24.
	setSize(length + 45 + lblsize, 24);
	add(nameLabel);
	add(canvas);
	add(valueLabel);
    }

    public void setValue(int n) {
	canvas.setValue(n);
    }

    public int getValue() {
	return canvas.getValue();
    }

    public void setActionCommand(String s) {
	command = s;
    }

    public void addActionListener(ActionListener who) {
	listeners.addElement(who);
    }

    public void removeActionListener(ActionListener who) {
	listeners.removeElement(who);
    }

    /**
     * Every listener receives the same event object, whose source is this panel.
     */
    public void notifyListeners() {
	ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
		command);
	Enumeration el = listeners.elements();

	while (el.hasMoreElements()) {
	    ActionListener l = (ActionListener) el.nextElement();

	    l.actionPerformed(e);
	}
    }

    public void showValue(int val) {
	valueLabel.setText("" + val);
    }

}
