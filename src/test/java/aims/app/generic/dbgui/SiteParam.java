package aims.app.generic.dbgui;

/**
 * Named query parameter ":site", as a bean.
 */
public class SiteParam {
    /**
     * MemoryDao.getList compares each stored record's site with this value.
     */
    private final String site;

    public SiteParam(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }
}
