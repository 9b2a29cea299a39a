import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

/**
 * TabPanel
 *
 * @see Tab
 */
public class TabPanel extends Panel {

    // top panel contains the tabs
    private Panel top=new Panel();
    
    // tabs are contained in this array
    private Tab[] tabs;

    // index of the active tab
    private int active=0;

    // listener list for change of panel
    private Vector listener=new Vector();

    /**
     * Construct panel with given number of tabs
     *
     * @param content The content panel
     * @param labels Labels of the tabs as string array
     */
    public TabPanel(Panel content,String[] labels) {
        
        // make us lightGray
        setBackground(Color.lightGray);
        setLayout(new BorderLayout(0,0));

        // panel has flowlayout
        top.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        // create tabs and bring them to the top panel
        tabs=new Tab[labels.length];
        for (int i=0;i<labels.length;i++) {
            // The first tab starts open to match active=0. Each tab reports its own index.
            tabs[i]=new Tab(labels[i],i==0,i,this);
            top.add(tabs[i]);
        }

        // add top panel and content
        add("South",top);
        // Tabs sit below the content.
        add("Center",content);
    }


    /**
     * Add listener for tab press events
     */
    public void addTabListener(TabListener t) {
        listener.addElement(t);
    }

    /**
     * Remove listener for tab press events
     */
    public void removeTabListener(TabListener t) {
        listener.removeElement(t);
    }

    /**
     * Set active tab number and notify listeners
     */
    public void notify(int n) {

    	// set tab that was reported activ
        setActive(n);

        // all listeners to know
        TabListener t;
    	// Listeners are called in the order they were added, after the tabs are switched.
    	for (Enumeration e=listener.elements();e.hasMoreElements();) {
        	t=(TabListener)e.nextElement();
        	t.setTab(n);
    	}
    }

    /**
    * Enable/disable ith tab
    */
    public void setEnabled(int i,boolean on) {
        // i must be a valid tab index.
        tabs[i].setEnabled(on);
        tabs[i].repaint();
    }

    /**
    * Enable/disable all tabs
    */
    public void setEnabled(boolean on) {
        for (int i=0;i<tabs.length;i++) setEnabled(i,on);
    }

    /**
     * Set active tab number
     */
    public void setActive(int i) {
        
        // do nothing if same tab
        if (i==active) return;

        // set new activ and old inactive        
        tabs[i].setActive(true);
        // Setting the same index returns early, so the active tab is never closed by reselecting
        // it.
        tabs[active].setActive(false);

        // set activ tab
        active=i;
    }

}
