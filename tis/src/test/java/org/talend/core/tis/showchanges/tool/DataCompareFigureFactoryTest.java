/*
 * Checks how the compare factory turns a tree of change records into draw2d figures. It expects a
 * horizontal tree root titled by the compared pair, category and component branches, and one
 * detail figure per change holder with a count header and a cell table. The helpers branches and
 * text unwrap a TreeBranch's content pane and a SimpleHtmlFigure's text. The last test covers
 * createHtmlFigure, which cuts bracketed text into blue bracket pieces laid out in a grid.
 */
package org.talend.core.tis.showchanges.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.junit.jupiter.api.Test;
import org.talend.commons.ui.swt.geftree.figure.TreeBranch;
import org.talend.commons.ui.swt.geftree.figure.TreeRoot;
import org.talend.commons.ui.utils.workbench.gef.SimpleHtmlFigure;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.core.tis.showchanges.model.changes.AbstractChanges;
import org.talend.core.tis.showchanges.model.changes.CategoryChanges;
import org.talend.core.tis.showchanges.model.changes.ComponentsChanges;
import org.talend.core.tis.showchanges.model.changes.SchemaChanges;
import org.talend.core.tis.showchanges.model.detail.ChangeDetail;
import org.talend.core.tis.showchanges.model.figure.*;

class DataCompareFigureFactoryTest {

    /**
     * Exact HTML expected for a bracket piece.
     */
    private static final String BLUE = "<font color=\"#0000ff\">%s</font>";

    /**
     * One factory per test instance. The null-root test relies on it keeping labels from an
     * earlier call within the same test.
     */
    private final DataCompareFigureFactory factory = DataCompareFigureFactory.getFactory();

    private static List<?> branches(final IFigure branch) {
        return ((TreeBranch) branch).getContentsPane().getChildren();
    }

    private static String text(final Object figure) {
        return ((SimpleHtmlFigure) figure).getText();
    }

    @Test
    void changeTreeBecomesFigureTree() {
        CompareDiffChangesRoot root = new CompareDiffChangesRoot("job", "0.1", "job", "0.2");
        ComponentsChanges component = new ComponentsChanges("tLogRow_1");
        component.addChangeDetail(new ChangeDetail("MODE", "BASIC", "TABLE"))
                .addChangeDetail(new ChangeDetail("LENGTH", "(10)", "20"));
        root.addChildChanges(new CategoryChanges("Components").addChildChanges(component)
                .addChildChanges(new SchemaChanges("out")));
        // An anonymous change kind has no matching figure, so it is expected to be dropped from
        // the tree.
        root.addChildChanges(new AbstractChanges("unknown kind") { });

        TreeRoot tree = factory.createTreeRootFigures(root);

        assertTrue(tree.isHorizontal());
        assertInstanceOf(CompareDataElementFigure.class, tree.getTitle());
        assertEquals(1, branches(tree).size(), "the unknown kind is left out");
        TreeBranch category = (TreeBranch) branches(tree).get(0);
        assertInstanceOf(CategoryElementFigure.class, category.getTitle());
        // Categories are expected to start expanded and components collapsed.
        assertTrue(category.isExpanded());
        TreeBranch comp = (TreeBranch) branches(category).get(0);
        assertInstanceOf(ComponentsElementFigure.class, comp.getTitle());
        assertFalse(comp.isExpanded());
        assertInstanceOf(SchemaElementFigure.class, ((TreeBranch) branches(category).get(1)).getTitle());

        // Both details of the component share one ChangeDetailFigure, whose first child is the
        // count header.
        assertEquals(1, branches(comp).size(), "all details in one figure");
        ChangeDetailFigure detail = (ChangeDetailFigure) ((TreeBranch) branches(comp).get(0)).getTitle();
        assertEquals("2 differences", text(detail.getChildren().get(0)));
        List<?> cells = detail.getTable().getChildren();
        // Nine cells form three columns by three rows: a header row holding the name_version
        // labels, then one row per detail. MODE fills cells 3 to 5 and LENGTH fills 6 to 8.
        assertEquals(9, cells.size());
        assertEquals("job_0.1", text(cells.get(1)));
        assertEquals("job_0.2", text(cells.get(2)));
        assertEquals("TABLE", text(cells.get(5)));
        // Cell 7 holds the old value (10), and its brackets split it into a bracket, text, bracket
        // row.
        assertEquals(3, ((Figure) cells.get(7)).getChildren().size(), "a bracketed value is split");
    }

    @Test
    void singleDetailAndNullRoot() {
        CompareDiffChangesRoot root = new CompareDiffChangesRoot("a", "1.0", "b", "1.1");
        root.addChangeDetail(new ChangeDetail("LABEL", "x", "y"));
        ChangeDetailFigure detail = (ChangeDetailFigure) ((TreeBranch) branches(factory.createTreeRootFigures(root))
                .get(0)).getTitle();
        // A single change uses the singular wording.
        assertEquals("1 difference", text(detail.getChildren().get(0)));

        // A null root yields a bare Figure title and no branches.
        TreeRoot blank = factory.createTreeRootFigures(null);
        assertEquals(Figure.class, blank.getTitle().getClass());
        assertTrue(branches(blank).isEmpty());
        ChangeDetailFigure later = (ChangeDetailFigure) factory.createFigure(new ChangeDetail("N", "1", "2"));
        // A detail figure created after the null root still fills its table with the previous
        // root's labels, so cell 2 reads b_1.1.
        later.setTableFigureData(List.of());
        assertEquals("b_1.1", text(later.getTable().getChildren().get(2)), "a null root keeps the last labels");
    }

    @Test
    void htmlFigureSplitsOuterRoundBrackets() {
        Figure row = factory.createHtmlFigure("((a))");
        GridLayout layout = (GridLayout) row.getLayoutManager();
        // For ((a)) the test expects five columns with no spacing or margin, a blue ( at index 1,
        // a at index 2 and a blue ) at index 4.
        assertEquals(5, layout.numColumns);
        assertEquals(0, layout.horizontalSpacing + layout.marginWidth);
        List<?> pieces = row.getChildren();
        assertEquals(String.format(BLUE, "("), text(pieces.get(1)));
        assertEquals("a", text(pieces.get(2)));
        assertEquals(String.format(BLUE, ")"), text(pieces.get(4)));

        // (a)(b) is not one enclosed group, so its middle piece keeps a)(b. f(x) does not start
        // with a bracket and stays a single figure, () still gives three pieces, and null or an
        // empty array gives null.
        assertEquals("a)(b", text(factory.createHtmlFigure("(a)(b)").getChildren().get(1)));
        assertEquals("f(x)", text(factory.createHtmlFigure("f(x)")));
        assertEquals(3, factory.createHtmlFigure("()").getChildren().size());
        assertNull(factory.createHtmlFigure((String) null));
        assertNull(factory.createHtmlFigure(new String[0]));
    }
}
