package vn.com.telremex.Lyric;

/**
 * One lyric list entry offered by the server. listSize holds a byte count as text, or several
 * counts joined by '@'.
 */
public class ServerLyricData {

    private String lang = "";
    private String listID = "";
    private String name = "";
    private String nameEnglish = "";
    /**
     * Must parse as a long, or as longs joined by '@', before the item view draws it. Otherwise
     * parseLong throws.
     */
    private String listSize = "";
    
    /**
     * isCheck chooses the highlighted background and the tick in the item view. It is not part of
     * equals or hashCode.
     */
    private boolean isCheck = false;
    private boolean isNeedUpdate = false;
    
    
    
    
    
    public ServerLyricData() {
    }
    /**
     * @param lang
     * @param listID
     * @param name
     * @param nameEnglish
     * @param listSize
     */
    public ServerLyricData(String lang, String listID, String name, String nameEnglish, String listSize) {
        super();
        this.lang = lang;
        this.listID = listID;
        this.name = name;
        this.nameEnglish = nameEnglish;
        this.listSize = listSize;
    }
    /**
     * @return the lang
     */
    public String getLang() {
        return lang;
    }
    /**
     * @param lang the lang to set
     */
    public void setLang(String lang) {
        this.lang = lang;
    }
    /**
     * @return the listID
     */
    public String getListID() {
        return listID;
    }
    /**
     * @param listID the listID to set
     */
    public void setListID(String listID) {
        this.listID = listID;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * @return the nameEnglish
     */
    public String getNameEnglish() {
        return nameEnglish;
    }
    /**
     * @param nameEnglish the nameEnglish to set
     */
    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }
    /**
     * @return the listSize
     */
    public String getListSize() {
        return listSize;
    }
    /**
     * @param listSize the listSize to set
     */
    public void setListSize(String listSize) {
        this.listSize = listSize;
    }
    @Override
    public String toString() {
        return "ServerLyricData [lang=" + lang + ", listID=" + listID + ", name=" + name + ", nameEnglish="
                + nameEnglish + ", listSize=" + listSize + "]";
    }
    /**
     * Hash and equality use only lang. Two entries with the same lang but a different listID or
     * name are equal, so contains, remove and hash sets treat them as one. Keep both methods on
     * the same fields.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((lang == null) ? 0 : lang.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServerLyricData other = (ServerLyricData) obj;
        // A null lang equals only another null lang.
        if (lang == null) {
            if (other.lang != null)
                return false;
        } else if (!lang.equals(other.lang))
            return false;
        return true;
    }
    /**
     * @return the isCheck
     */
    public boolean isCheck() {
        return isCheck;
    }
    /**
     * @param isCheck the isCheck to set
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    /**
     * @return the isNeedUpdate
     */
    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }
    /**
     * @param isNeedUpdate the isNeedUpdate to set
     */
    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }
    
    
    
}
