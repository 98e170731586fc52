/*
 * Builds a toolbar of eight icon buttons for moving through and editing records, and forwards each
 * click to one DbNavigatorListener. The constructor first creates and lays out the buttons and
 * hint labels. It then gives each button an action command and registers the bar itself as their
 * listener. So every click arrives in actionPerformed, which matches the command string and calls
 * the corresponding listener method. The listener is set from outside after construction, and the
 * setXxxVisible methods let the owner hide the add, delete, save and cancel buttons.
 */
package aims.app.generic.gui;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * A JToolBar that controls a DbNavigatorListener
 */
public class DbNavigationBar extends JToolBar implements ActionListener {
    
	/**
	 * Action commands: each is set on exactly one button in the constructor and compared by value
	 * in actionPerformed, so a change here applies to both ends together. Only their distinctness
	 * matters, not their text.
	 */
	private static final String FIRST = "first";
	private static final String NEXT = "next";
	private static final String PRIOR = "prior";
	private static final String LAST = "last";
	private static final String INSERT = "insert";
	private static final String DELETE = "delete";
	private static final String SAVE = "save";
	private static final String CANCEL = "cancelThis";

	/**
	 * Receives every forwarded click; it is package-visible and stays null until
	 * setDbNavigatorListener is called.
	 */
	DbNavigatorListener dbNavigatorListener;


	public DbNavigationBar() {

        //Create the Nav buttons
        initComponents();

        // These buttons are created in initComponents, so that call must come before any line
        // below or the fields would still be null.
        btnFirst.setActionCommand(FIRST);
        btnPrior.setActionCommand(PRIOR);
        btnNext.setActionCommand(NEXT);
        btnLast.setActionCommand(LAST);
        btnAdd.setActionCommand(INSERT);
        btnDelete.setActionCommand(DELETE);
        btnSave.setActionCommand(SAVE);
        btnCancel.setActionCommand(CANCEL);

        //This bar handles its own button presses and forwards them to the navigator listener
        btnFirst.addActionListener(this);
        btnPrior.addActionListener(this);
        btnNext.addActionListener(this);
        btnLast.addActionListener(this);
        btnAdd.addActionListener(this);
        btnDelete.addActionListener(this);
        btnSave.addActionListener(this);
        btnCancel.addActionListener(this);
        // Non-focusable buttons leave keyboard focus on whatever component had it, so a click or
        // mnemonic does not pull focus away from the component the user was working in.
        btnFirst.setFocusable(false);
        btnPrior.setFocusable(false);
        btnNext.setFocusable(false);
        btnLast.setFocusable(false);
        btnAdd.setFocusable(false);
        btnDelete.setFocusable(false);
        btnSave.setFocusable(false);
        btnCancel.setFocusable(false);
    }

    /**
     * Creates all buttons and labels and places them on a two-row FormLayout grid, with buttons in
     * row 1 and key hints in row 2. Six buttons get Alt-key mnemonics (Home, Up, Down, End,
     * Insert, Delete); cancel and save get none, and so have no hint label.
     */
    private void initComponents() {
        btnFirst = new JButton();
        btnFirst.setMnemonic(KeyEvent.VK_HOME);    // NOI18N
        btnPrior = new JButton();
        btnPrior.setMnemonic(KeyEvent.VK_UP);    // NOI18N
        btnNext = new JButton();
        btnNext.setMnemonic(KeyEvent.VK_DOWN);    // NOI18N
        btnLast = new JButton();
        btnLast.setMnemonic(KeyEvent.VK_END);    // NOI18N
        btnAdd = new JButton();
        btnAdd.setMnemonic(KeyEvent.VK_INSERT);    // NOI18N
        btnDelete = new JButton();
        btnDelete.setMnemonic(KeyEvent.VK_DELETE);    // NOI18N
        btnCancel = new JButton();
        btnSave = new JButton();
        label3 = new JLabel();
        label4 = new JLabel();
        label5 = new JLabel();
        label6 = new JLabel();
        label1 = new JLabel();
        label2 = new JLabel();
        CellConstraints cc = new CellConstraints();


        //======== this ========
        
        setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC
                },
                RowSpec.decodeSpecs("default, default")));

        //---- btnFirst ----
        btnFirst.setIcon(new ImageIcon(getClass().getResource("/com/eltima/components/resources/images/table/navToolBar/first.png")));    // NOI18N
        btnFirst.setToolTipText("First");    // NOI18N
        // Buttons sit in the odd columns 1 to 15, and the even columns are the label-component
        // gaps from the column spec. A new button therefore needs two more column specs and the
        // next odd index.
        add(btnFirst, cc.xy(1, 1));

        //---- btnPrior ----
        btnPrior.setIcon(new ImageIcon(getClass().getResource("/com/eltima/components/resources/images/table/navToolBar/prior.png")));    // NOI18N
        btnPrior.setToolTipText("Prior");    // NOI18N
        add(btnPrior, cc.xy(3, 1));

        //---- btnNext ----
        btnNext.setIcon(new ImageIcon(getClass().getResource("/com/eltima/components/resources/images/table/navToolBar/next.png")));    // NOI18N
        btnNext.setToolTipText("Next");    // NOI18N
        add(btnNext, cc.xy(5, 1));

        //---- btnLast ----
        btnLast.setIcon(new ImageIcon(getClass().getResource("/com/eltima/components/resources/images/table/navToolBar/last.png")));    // NOI18N
        btnLast.setToolTipText("Last");    // NOI18N
        add(btnLast, cc.xy(7, 1));

        //---- btnAdd ----
        btnAdd.setIcon(new ImageIcon(getClass().getResource("/com/eltima/components/resources/images/table/navToolBar/insert.png")));    // NOI18N
        btnAdd.setToolTipText("Insert Record");    // NOI18N
        add(btnAdd, cc.xy(9, 1));

        //---- btnDelete ----
        btnDelete.setIcon(new ImageIcon(getClass().getResource("/com/eltima/components/resources/images/table/navToolBar/delete.png")));    // NOI18N
        btnDelete.setToolTipText("Delete Record");    // NOI18N
        add(btnDelete, cc.xy(11, 1));

        //---- btnCancel ----
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/com/eltima/components/resources/images/table/navToolBar/rollback.png")));    // NOI18N
        btnCancel.setToolTipText("Cancel Edits");    // NOI18N
        add(btnCancel, cc.xy(13, 1));

        //---- btnSave ----
        btnSave.setIcon(new ImageIcon(getClass().getResource("/com/eltima/components/resources/images/table/navToolBar/save.png")));    // NOI18N
        btnSave.setToolTipText("Save");    // NOI18N
        add(btnSave, cc.xy(15, 1));

        //---- label3 ----
        label3.setText("alt-Home");    // NOI18N
        // Each hint label goes in row 2 under the button in the same column; for example, column 1
        // holds btnFirst above "alt-Home". Columns 13 and 15 of row 2 stay empty.
        add(label3, cc.xy(1, 2));

        //---- label4 ----
        label4.setText("alt-Up");    // NOI18N
        add(label4, cc.xy(3, 2));

        //---- label5 ----
        label5.setText("alt-Down");    // NOI18N
        add(label5, cc.xy(5, 2));

        //---- label6 ----
        label6.setText("alt-End");    // NOI18N
        add(label6, cc.xy(7, 2));

        //---- label1 ----
        label1.setText("alt-Insert");    // NOI18N
        add(label1, cc.xy(9, 2));

        //---- label2 ----
        label2.setText("alt-Delete");    // NOI18N
        add(label2, cc.xy(11, 2));
    }

    /**
     * Dispatches on the action command string, and a command matching none of the eight constants
     * does nothing. The listener must be set before any button is pressed, because it is
     * dereferenced without a null check. nextOrAdd is never called from here.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        
        if (FIRST.equals(cmd)) {
        	dbNavigatorListener.first();
        } else
            if (PRIOR.equals(cmd)) {
                dbNavigatorListener.prior();
            } else
                if (NEXT.equals(cmd)) {
                    dbNavigatorListener.next();
                } else
                    if (LAST.equals(cmd)) {
                        dbNavigatorListener.last();
                    } else
                        if (INSERT.equals(cmd)) {
                            dbNavigatorListener.add();
                        } else
                            if (DELETE.equals(cmd)) {
                                dbNavigatorListener.delete();
                            } else
                                if (CANCEL.equals(cmd)) {
                                    dbNavigatorListener.cancel();
                                } else
                                    if (SAVE.equals(cmd)) {
                                        dbNavigatorListener.save();
                                    }
    }

    public DbNavigatorListener getDbNavigatorListener() {
		return dbNavigatorListener;
	}

	/**
	 * Replaces any earlier listener; the bar holds only one, and each click goes to whichever
	 * listener is set at the moment of the press.
	 */
	public void setDbNavigatorListener(DbNavigatorListener dbNavigatorListener) {
		this.dbNavigatorListener = dbNavigatorListener;
	}
    
    /**
     * Only visibility changes; the button keeps its action command and this bar as its listener.
     */
    public void setSaveVisible(boolean visible) {
    	this.btnSave.setVisible(visible);
    }


    public void setCancelVisible(boolean visible) {
    	this.btnCancel.setVisible(visible);
    }
    
    public void setAddVisible(boolean visible) {
    	this.btnAdd.setVisible(visible);
    }
    
    public void setDeleteVisible(boolean visible) {
    	this.btnDelete.setVisible(visible);
    }



		/**
		 * Assigned once in initComponents and read by the constructor and the visibility setters;
		 * none of them is replaced afterwards.
		 */
		private JButton btnFirst;
		private JButton btnPrior;
		private JButton btnNext;
		private JButton btnLast;
		private JButton btnAdd;
		private JButton btnDelete;
		private JButton btnCancel;
		private JButton btnSave;
		/**
		 * The label fields are written only in initComponents; nothing else in the class reads
		 * them.
		 */
		private JLabel label3;
		private JLabel label4;
		private JLabel label5;
		private JLabel label6;
		private JLabel label1;
		private JLabel label2;
}
