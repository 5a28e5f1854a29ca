package org.talend.core.tis.showchanges.model.figure;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.talend.core.tis.showchanges.model.detail.ChangeDetail;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.tool.DataCompareFigureFactory;

/**
 * Figure of the details of an element: its title, then a table with one row per detail (what
 * differs, SVN value, current value) under the column titles of the two compared versions.
 */
public class ChangeDetailFigure extends CompareDataElementFigure {

    private String svnName;

    private String currentName;

    private IFigure table;

    public ChangeDetailFigure(final ChangeDetail detail) {
        super(null, detail.getTitlename());
    }

    public void setSvnName(final String svnName) {
        this.svnName = svnName;
    }

    public void setCurrentName(final String currentName) {
        this.currentName = currentName;
    }

    /**
     * (Re)builds the table from the details, with the names set before as column titles.
     */
    public void setTableFigureData(final List<IChangeDetail> details) {
        if (table != null) {
            remove(table);
        }
        table = new Figure();
        GridLayout layout = new GridLayout(3, false);
        layout.horizontalSpacing = 8;
        table.setLayoutManager(layout);
        table.setBorder(new LineBorder(1));
        addCells("", svnName, currentName); //$NON-NLS-1$
        for (IChangeDetail detail : details) {
            addCells(detail.getName(), detail.getSVNValue(), detail.getCurrentValue());
        }
        add(table);
    }

    private void addCells(final String... texts) {
        for (String text : texts) {
            table.add(DataCompareFigureFactory.getFactory().createHtmlFigure(text == null ? "" : text)); //$NON-NLS-1$
        }
    }

    public IFigure getTable() {
        return table;
    }
}
