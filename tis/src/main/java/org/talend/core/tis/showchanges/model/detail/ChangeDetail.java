/*
 * Holds one difference as an immutable name, SVN value and current value, plus a settable title
 * that ChangeDetailFigure shows as its heading.
 */
package org.talend.core.tis.showchanges.model.detail;

/**
 * A difference found on an element, with the title its figure shows.
 */
public class ChangeDetail implements IChangeDetail {

    private final String name;

    private final String svnValue;

    private final String currentValue;

    /**
     * Null until setTitlename is called; the figure then shows empty text.
     */
    private String titlename;

    public ChangeDetail(final String name, final String svnValue, final String currentValue) {
        this.name = name;
        this.svnValue = svnValue;
        this.currentValue = currentValue;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSVNValue() {
        return svnValue;
    }

    @Override
    public String getCurrentValue() {
        return currentValue;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(final String titlename) {
        this.titlename = titlename;
    }
}
