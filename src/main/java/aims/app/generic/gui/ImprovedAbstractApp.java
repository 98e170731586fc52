package aims.app.generic.gui;

import aims.app.generic.dbgui.AimsCustomBinders;
import aims.app.generic.dbgui.DatabaseGuiList;
import aims.app.generic.dbgui.DatabaseGuiListNavigatorListener;

import com.jgoodies.binding.adapter.AbstractTableAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.Silver;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * This is an improved edition of AbstractApp that looks
 * after basic navigation, editing and printing methods.
 */
public abstract class ImprovedAbstractApp extends AbstractApp {

    // Main list
    protected DatabaseGuiList list;
    
    // Table model for the main table
    protected AbstractTableAdapter tableModel;
    
    // Data entry form
    protected BasicDataEntryForm form;

    /**
     * Saves the current record before printing, so pending edits are included. If saving fails,
     * print() is skipped and the error is shown over the form.
     */
    private class PrintAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            System.out.println("PRINT");                        
            try {
                list.saveCur();
                print();
            } catch (Exception e1) {
                AimsSwingErrorHandler.ErrorMessage(e1, form);
            }
        }
    }


	/**
	 * Opens the database straight away; use the two-argument form to defer.
	 */
	protected ImprovedAbstractApp(JFrame calledBy) throws HeadlessException {
		this(calledBy, true);
	}

	protected ImprovedAbstractApp(JFrame calledBy, boolean openImmediate) throws HeadlessException {
		super(calledBy);
		
		//Put silver theme on
        PlasticLookAndFeel.setMyCurrentTheme(new Silver());
        // The theme and look and feel are set before initForm, so the form's components are
        // created with them. If setting them fails, the app continues with the previous look and
        // feel.
        try {
            UIManager.setLookAndFeel(
                    "com.jgoodies.looks.plastic.PlasticXPLookAndFeel");
        } catch (Exception e) {
            ;
        }

        // initForm must precede initActions, which reads the print button from form.
        initForm();
        initActions();
        
        // With openImmediate false, nothing opens until reload() is called.
        if(openImmediate){
        	openDBInNewThread();
        }
    }

	public BasicDataEntryForm getBasicDataEntryForm(){
		return (BasicDataEntryForm)getMainForm();
	}
	
    /**
     * Force reload
     */
    protected void reload() {
        openDBInNewThread();
    }
    
    /**
     * Child classes need to provide the behaviour
     * for initialising the main list.
     * They should create and set the list and call after open
     */
    protected abstract void initList();
    
    /**
     * Child classes need to provide the behaviour
     * for initialising the main table.
     * They should create and set the tableModel 
     * (of class AbstractTableAdapter?) and can also set custom cell renderers and editors and call after open
     */
    protected abstract void initTableModel(ListModel lm);
    
    /**
     * Create the custom Basic Data Entry Form
     */
    protected void initForm() {
    	form = new BasicDataEntryForm();
    }

    /**
     * Child classes should create the list here and then call afterOpen() to set their modules up.
     * Potentially, they could add things like table cellEditors too.
     * Default ones in ImprovedAbstractApp don't do this yet.
     * Don't set the contentPane or anything else until afterOpen()
     */
    @Override
    protected void openDB() {
    	try {
    		initList();
    		
            setTitle(getTitle() + " - F2 to edit a field.");
            
    	}
    	catch (Exception e) {
                // Failures in initList are reported with this frame as the dialog parent rather
                // than propagated.
                AimsSwingErrorHandler.ErrorMessage(e, this);
    	}
    }
    
    /**
     * Repeated calls place further components in the same cell instead of replacing the first one;
     * setBottomPan behaves the same.
     */
    protected void setTopPan(Component component) {
        CellConstraints cc = new CellConstraints();
    	form.getPanTop().add(component, cc.xy(1, 1));
    }

    protected void setBottomPan(Component component) {
        CellConstraints cc = new CellConstraints();
    	form.getPanBottom().add(component, cc.xy(1, 1));
    }

    /* (non-Javadoc)
     * @see aims.app.generic.gui.AbstractApp#afterOpenDB()
     */
    @Override
    protected void afterOpenDB() {
    	// The main form and table must be registered before bind(), which reads getMainTable().
    	setContentPane(form);
		
		form.initialise();
    	
    	//Main form
    	setMainForm(form);
    	
    	//Main table
    	setMainTable(form.getTblMain());

	setMainList(list);

    	// bind() casts list.getGuiList() to SwingList, so initList must set a list backed by a
    	// SwingList.
    	bind();

        // pack() comes before maximising, so the frame has a computed size when it is shown.
        pack();
		// The close button does nothing by itself; closing must be handled elsewhere.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.show();
        setEnabled(true);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

	protected void initActions() {
		//Make actions
		form.getBtnPrint().addActionListener(new PrintAction());		
	}
	
	/**
	 * Can be overridden by subclasses for more complicated bindings
	 * @param swingList
	 */
	protected void customBind(SwingList swingList) {
		//Do nothing for now
	}

    /**
     * Bind the tblMain table to the list and any other nav controls
     */
    protected void bind() {
    	//These are JGoodies lists that map to the Swing ones
    	SwingList swingList = (SwingList)list.getGuiList();

    	//Note - this method MUST have the SwingList on which the tableModel is based passed to it.
    	initTableModel(swingList.getSelectionInList());
        
    	//Set the model for the table
        form.getTblMain().setModel(tableModel);
        
        //Bind the list and JGoodies table model so that the selection model follows the selected list value
        DatabaseGuiListNavigatorListener nv = new DatabaseGuiListNavigatorListener();
        // The same navigator drives both the table binding and the nav bar, so buttons and table
        // selection move together.
        AimsCustomBinders.bind(form.getTblMain(), list, nv);
        form.getNavBar().setDbNavigatorListener(nv);

        //Call custom binding method
        customBind(swingList);

        //Commit edits when the table loses focus
        this.getMainTable().putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Only one row can be selected at a time, matching the list's single current record.
        this.getMainTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getMainTable().getColumnModel().setColumnSelectionAllowed(true);
        
    }
}
