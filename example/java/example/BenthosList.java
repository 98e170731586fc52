package example;

import aims.app.generic.GlobalParamaters;
import aims.app.generic.dbgui.DatabaseGuiList;

/**
 * The list of Benthos records behind the screen, of any list type; tiered types hold
 * BenthosPresentationModels.
 */
public class BenthosList extends DatabaseGuiList {

    /**
     * Query text for every Benthos row, passed to openDB without parameters.
     */
    public static final String ALL = "select o from Benthos o";

    public BenthosList(int database, int gui) {
        // The row class used by the tiered list types.
        super(database, gui, BenthosPresentationModel.class);
    }

    public boolean isTiered() {
        // These four types hold BenthosPresentationModel rows; every other type holds Benthos
        // records directly.
        return dbType == DATABASE_TIERED_HIBERNATE || dbType == DATABASE_TIERED_DAO
                || dbType == DATABASE_TIERED_JPA || dbType == DATABASE_EJB;
    }

    /**
     * Adds a new record, with its new key, at the end.
     */
    public int add() {
        Benthos benthos = new Benthos();
        // The key exists before the row is added, so the row can be found by id before its first
        // save.
        benthos.generateUUIDPrimaryKey();
        return addObject(isTiered() ? new BenthosPresentationModel(benthos) : benthos);
    }

    public void open() {
        // Uses the global connection parameters, which main sets before the screen opens.
        openDB(ALL, null, GlobalParamaters.getDATABASE_CONNECTION_PARAMS());
    }

    /**
     * The record of a row, whatever the list type.
     */
    public static Benthos benthos(Object row) {
        // A null row gives null. Any row that is neither a wrapper nor a Benthos throws
        // ClassCastException.
        return (Benthos) (row instanceof BenthosPresentationModel
                ? ((BenthosPresentationModel) row).getBusinessModel() : row);
    }
}
