/*
 * Shows a modal dialog for managing named profiles of the owning frame's settings. It can save
 * into the profile passed in, save under another name, remove a profile or rename one. All five
 * screens share one CardLayout: the "buttons" card is the hub, each action button flips to its own
 * card, and each card's confirm or Cancel returns to "buttons". Profile names come from
 * thief.sortSavesets(), which fills the three Choice menus. After a change, rebuildMenus refills
 * the menus and setState enables or disables remove and rename. The dialog's position is read from
 * properties on open and written back on "Done".
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SavesetDialog extends Dialog implements ActionListener, ItemListener {

    Button ok = new Button("Done");
    /**
     * The label text is replaced in the constructor once the current profile name is known.
     */
    Button save = new Button("Save in HERE COMES THE NAME");
    Button saveas = new Button("Save in another profile");
    Button remove = new Button("Remove a profile");
    Button rename = new Button("Rename a profile");
    /**
     * Name of the profile the "save" action writes to; an empty string disables that button.
     */
    String current;
    /**
     * Owning frame; it supplies the profile list and does all saving, removing and renaming.
     */
    DtFrame thief;

    Panel buttonPanel = new Panel();
    Panel savePanel = new Panel();
    Panel saveasPanel = new Panel();
    Panel removePanel = new Panel();
    Panel renamePanel = new Panel();
    CardLayout card = new CardLayout();

    Button saveOK = new Button("Save");
    Button saveCancel = new Button("Cancel");

    Choice saveasChoice = new Choice();
    TextField saveasText = new TextField(16);
    Button saveasOK = new Button("Save");
    Button saveasCancel = new Button("Cancel");

    Button removeOK = new Button("Remove");
    Button removeCancel = new Button("Cancel");
    Choice removeChoice = new Choice();

    Button renameOK = new Button("Rename");
    Button renameCancel = new Button("Cancel");
    Choice renameChoice = new Choice();
    TextField renameText = new TextField(16);

    public SavesetDialog(DtFrame parent, String current) {
	super(parent, "Edit profile", true);

	thief = parent;
	this.current = current;
	setResizable(false);
	setLayout(card);
	add(buttonPanel, "buttons");
	add(savePanel, "save");
	add(saveasPanel, "saveas");
	add(removePanel, "remove");
	add(renamePanel, "rename");

	// With no current profile there is nothing to save into, so only the other actions are
	// offered.
	if (current.equals(""))
	    save.setEnabled(false);

	buttonPanel.setLayout(new BorderLayout());

	ok.setActionCommand("ok");
	ok.addActionListener(this);
	buttonPanel.add("South", cp(ok));

	Panel b = new Panel();
	b.setLayout(new GridLayout(0, 1));
	b.add(save);
	b.add(saveas);
	b.add(remove);
	b.add(rename);
	buttonPanel.add("Center", b);

	save.setActionCommand("save");
	save.addActionListener(this);

	saveas.setActionCommand("saveas");
	saveas.addActionListener(this);

	remove.setActionCommand("remove");
	remove.addActionListener(this);

	rename.setActionCommand("rename");
	rename.addActionListener(this);

	save.setLabel("Save the current settings in profile \"" + current +
		"\"");

	Panel p = new Panel();
	p.setLayout(new FlowLayout(FlowLayout.CENTER));
	savePanel.setLayout(new BorderLayout());
	savePanel.add("Center", cp(new Label(
		"Save the current settings in profile \"" + current +
		"\"")));
	saveOK.setActionCommand("saveok");
	saveOK.addActionListener(this);
	saveCancel.setActionCommand("buttons");
	saveCancel.addActionListener(this);
	savePanel.add("South", cp(saveOK, saveCancel));

	// The "" passed as addon puts a blank first entry in each menu. removeok and renameok treat a
	// blank selection as "nothing chosen".
	buildMenu(saveasChoice, "");
	// Only this menu has an item listener; picking an entry copies its name into saveasText for
	// editing.
	saveasChoice.addItemListener(this);

	saveasPanel.setLayout(new BorderLayout());
	saveasPanel.add("North", cp(new Label(
		"Select profile from menu or type new name")));
	p = new Panel();
	p.setLayout(new GridLayout(0, 1));
	p.add(cp(saveasChoice));
	p.add(cp(saveasText));
	saveasPanel.add("Center", p);
	saveasOK.setActionCommand("saveasok");
	saveasOK.addActionListener(this);
	saveasCancel.setActionCommand("buttons");
	saveasCancel.addActionListener(this);
	saveasPanel.add("South", cp(saveasOK, saveasCancel));

	buildMenu(removeChoice, "");
	removePanel.setLayout(new BorderLayout());
	removePanel.add("North", cp(new Label("Select the profile to remove")));
	removePanel.add("Center", cp(new Label("Remove "), removeChoice));
	removeOK.setActionCommand("removeok");
	removeOK.addActionListener(this);
	removeCancel.setActionCommand("buttons");
	removeCancel.addActionListener(this);
	removePanel.add("South", cp(removeOK, removeCancel));

	buildMenu(renameChoice, "");
	renamePanel.setLayout(new BorderLayout());
	renamePanel.add("North", cp(new Label("Select the profile to rename")));
	p = new Panel();
	p.setLayout(new GridLayout(0, 1));
	p.add(cp(new Label("Rename "), renameChoice));
	p.add(cp(new Label("New name"), renameText));
	renamePanel.add("Center", p);
	renameOK.setActionCommand("renameok");
	renameOK.addActionListener(this);
	renameCancel.setActionCommand("buttons");
	renameCancel.addActionListener(this);
	renamePanel.add("South", cp(renameOK, renameCancel));

	// Cards are added in order, but the hub is shown explicitly so the dialog always opens on it.
	card.show(this, "buttons");
	pack();
	// Defaults to (100, 100) when no position was stored; "ok" writes the current position back.
	setLocation(Datathief.getIntProperty("thief.profiles.x", 100),
		Datathief.getIntProperty("thief.profiles.y", 100));
	// Must run before setVisible, because setVisible(true) on a modal dialog blocks until it is
	// disposed.
	setState();
	setVisible(true);
    }

    private void setState() {
	// Remove and rename are enabled only when at least one profile exists.
	boolean ok = ((thief.sortSavesets()).length > 0);
	remove.setEnabled(ok);
	rename.setEnabled(ok);
    }

    private Panel cp(Component c) {
	Panel p = new Panel();

	p.setLayout(new FlowLayout(FlowLayout.CENTER));
	p.add(c);
	return p;
    }

    private Panel cp(Component c, Component d) {
	Panel p = cp(c);

	p.add(d);
	return p;
    }

    /**
     * Clears the menu, adds addon first unless it is null, then the sorted names. For example,
     * profiles {"a", "b"} with addon "" give ["", "a", "b"].
     */
    private void buildMenu(Choice c, String addon) {
	String[] s = thief.sortSavesets();
	c.removeAll();
	if (addon != null)
	    c.add(addon);
	for (int i = 0; i < s.length; i++)
	    c.add(s[i]);
    }

    private void rebuildMenus() {
	buildMenu(saveasChoice, "");
	buildMenu(removeChoice, "");
	buildMenu(renameChoice, "");
    }

    public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand();

	if (cmd.equals("ok")) {
	    Point p = getLocation();

	    Datathief.setProperty("thief.profiles.x", p.x);
	    Datathief.setProperty("thief.profiles.y", p.y);
	    dispose();
	    return;
	}
	// Every Cancel button shares this command. Only saveasText is cleared here; renameText keeps
	// whatever was typed.
	if (cmd.equals("buttons")) {
	    saveasText.setText("");
	    card.show(this, "buttons");
	    return;
	}
	// The state is written here, before the save card appears. "saveok" and that card's Cancel
	// both just return to the hub.
	if (cmd.equals("save")) {
	    thief.saveState(current);
	    card.show(this, "save");
	    return;
	}
	if (cmd.equals("saveas")) {
	    card.show(this, "saveas");
	    return;
	}
	if (cmd.equals("remove")) {
	    card.show(this, "remove");
	    return;
	}
	if (cmd.equals("rename")) {
	    card.show(this, "rename");
	    return;
	}
	if (cmd.equals("saveok")) {
	    card.show(this, "buttons");
	    return;
	}
	if (cmd.equals("saveasok")) {
	    // The text is cleared before it is checked, so after the blank-name alert the field is
	    // empty and the saveas card stays shown.
	    String s = saveasText.getText();

	    saveasText.setText("");
	    // Blank or whitespace-only names are rejected, but a valid name is passed on untrimmed.
	    if (s.trim().equals("")) {
		new Alert(thief, "You must give a profile name");
		return;
	    }
	    thief.saveState(s);
	    // Menus are refilled so the new name appears. setState runs because the list may have gone
	    // from empty to non-empty.
	    rebuildMenus();
	    card.show(this, "buttons");
	    setState();
	    return;
	}
	if (cmd.equals("removeok")) {
	    String s = removeChoice.getSelectedItem();

	    // The blank placeholder removes nothing, but the dialog still returns to the hub.
	    if (!s.equals("")) {
		thief.removeSaveset(s);
		rebuildMenus();
	    }
	    card.show(this, "buttons");
	    setState();
	    return;
	}
	if (cmd.equals("renameok")) {
	    String from = renameChoice.getSelectedItem();

	    if (!from.equals("")) {
		String to = renameText.getText();
		renameText.setText("");
		// A blank new name shows an alert and leaves the rename card up with the old selection.
		if (to.trim().equals("")) {
		    new Alert(thief, "You must give a new profile name");
		    return;
		}

		thief.renameSaveset(from, to);
		rebuildMenus();
	    }
	    card.show(this, "buttons");
	    setState();
	    return;
	}
    }

    public void itemStateChanged(ItemEvent e) {
	// Selecting the blank entry empties the text field.
	if (e.getItemSelectable().equals(saveasChoice))
	    saveasText.setText(saveasChoice.getSelectedItem());
    }

}
