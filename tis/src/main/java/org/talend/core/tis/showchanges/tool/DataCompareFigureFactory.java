/*
 * Builds the draw2d tree of figures that shows the differences between a repository version and
 * the current version of an item, plus small HTML figures. createTreeRootFigures stores two
 * name_version labels in the shared factory, makes a figure for the root change and recurses
 * through the child changes, adding a branch for each child and one detail branch per element.
 * createFigure picks a figure class by change type and hands the stored labels to detail figures,
 * so figures made later carry the labels of the most recent tree. The HTML helpers split text
 * wrapped in round brackets into coloured bracket pieces and lay the pieces out side by side.
 */
package org.talend.core.tis.showchanges.tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.talend.commons.ui.swt.geftree.figure.TreeBranch;
import org.talend.commons.ui.swt.geftree.figure.TreeRoot;
import org.talend.commons.ui.utils.workbench.gef.SimpleHtmlFigure;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.core.tis.showchanges.model.changes.CategoryChanges;
import org.talend.core.tis.showchanges.model.changes.ComponentsChanges;
import org.talend.core.tis.showchanges.model.changes.ConnectorsChanges;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.changes.JobSettingChanges;
import org.talend.core.tis.showchanges.model.changes.ParametersChanges;
import org.talend.core.tis.showchanges.model.changes.SchemaChanges;
import org.talend.core.tis.showchanges.model.changes.SourceTargetChanges;
import org.talend.core.tis.showchanges.model.changes.VarTableChanges;
import org.talend.core.tis.showchanges.model.detail.ChangeDetail;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.model.figure.CategoryElementFigure;
import org.talend.core.tis.showchanges.model.figure.ChangeDetailFigure;
import org.talend.core.tis.showchanges.model.figure.CompareDataElementFigure;
import org.talend.core.tis.showchanges.model.figure.ComponentsElementFigure;
import org.talend.core.tis.showchanges.model.figure.ConnectorsElementFigure;
import org.talend.core.tis.showchanges.model.figure.JobSettingElementFigure;
import org.talend.core.tis.showchanges.model.figure.ParametersElementFigure;
import org.talend.core.tis.showchanges.model.figure.SchemaElementFigure;
import org.talend.core.tis.showchanges.model.figure.SourceTargetElementFigure;
import org.talend.core.tis.showchanges.model.figure.VarElementFigure;

public final class DataCompareFigureFactory {

    /**
     * Created lazily on the first getFactory call and then shared, together with the label fields
     * below.
     */
    private static DataCompareFigureFactory dataCompareFactory;
    
    /**
     * Set by createTreeRootFigures only when its root is not null, and copied into every
     * ChangeDetailFigure that createFigure makes.
     */
    private String svnName;
    
    private String currentName;

    /**
     * don't create object.
     */
    private DataCompareFigureFactory() {
    };

    /**
     * @return Factory
     */
    public static DataCompareFigureFactory getFactory() {
        if (dataCompareFactory == null) {
            dataCompareFactory = new DataCompareFigureFactory();
        }
        return dataCompareFactory;
    }

    /**
     * create the tree figure for the compare root.
     * 
     * @param rootElement
     * @return TreeRoot figure
     */
    public TreeRoot createTreeRootFigures(CompareDiffChangesRoot rootElement) {
        // For SVN name job1 at version 0.2, the label is job1_0.2.
        if(rootElement != null) {
            svnName = rootElement.getSVNName() + "_" + rootElement.getSVNVersion();
            currentName = rootElement.getCurrentName() + "_" + rootElement.getCurrentVersion();
        }
        TreeRoot root = null;
        // A null root, or one whose type createFigure does not map, gives a root around an empty
        // Figure with no branches.
        CompareDataElementFigure node = createFigure(rootElement);
        if (node != null) {
            root = new TreeRoot(node);
            createTreeBranchFigures(root, rootElement, 1, 1, 3);
        } else {
            root = new TreeRoot(new Figure());
        }
        root.setHorizontal(true);
        // The root gets the same alignment, style and line style values that are passed unchanged
        // to every branch.
        setProperties(root, 1, 1, 3);

        return root;
    }

    /**
     * create figure according to the object's type.
     * 
     * @param obj
     * @return CompareDataElementFigure
     */
    public CompareDataElementFigure createFigure(Object obj) {
        // The first matching instanceof test wins, so a subclass of a listed type gets that type's
        // figure; an unlisted type or other object gives null, which callers skip.
        CompareDataElementFigure figure = null;
        if (obj instanceof IChanges) {
            IChanges dataElement = (IChanges) obj;
            if (dataElement instanceof CategoryChanges) {
                figure = new CategoryElementFigure(dataElement);
            } else if (dataElement instanceof ComponentsChanges) {
                figure = new ComponentsElementFigure(dataElement);
            } else if (dataElement instanceof ConnectorsChanges) {
                figure = new ConnectorsElementFigure(dataElement);
            } else if (dataElement instanceof JobSettingChanges) {
                figure = new JobSettingElementFigure(dataElement);
            } else if (dataElement instanceof ParametersChanges) {
                figure = new ParametersElementFigure(dataElement);
            } else if (dataElement instanceof SchemaChanges) {
                figure = new SchemaElementFigure(dataElement);
            } else if (dataElement instanceof SourceTargetChanges) {
                figure = new SourceTargetElementFigure(dataElement);
            } else if (dataElement instanceof CompareDiffChangesRoot) {
                figure = new CompareDataElementFigure(dataElement);
            } else if (dataElement instanceof VarTableChanges) {
                figure = new VarElementFigure(dataElement);
            }
        } else if (obj instanceof ChangeDetail) {
            figure = new ChangeDetailFigure((ChangeDetail) obj);
            ((ChangeDetailFigure) figure).setSvnName(svnName);
            ((ChangeDetailFigure) figure).setCurrentName(currentName);
        }
        return figure;
    }

    /**
     * bulid Tree Figures.
     * 
     * @param parent
     * @param element
     * @param alignment
     * @param style
     * @param lineBranchStyle
     */
    private void createTreeBranchFigures(TreeBranch parent, IChanges element, int alignment, int style, int lineBranchStyle) {
        // A child whose figure is null is skipped together with its whole subtree, and a child
        // branch is marked as having children only when its change has children of its own.
        if (parent != null && element != null) {
            CompareDataElementFigure childFigure = null;
            for (IChanges child : element.getChildrenChanges()) {
                childFigure = createFigure(child);
                if (childFigure != null) {
                    TreeBranch childBranch = new TreeBranch(childFigure, !child.getChildrenChanges().isEmpty());
                    setProperties(childBranch, alignment, style, lineBranchStyle);
                    parent.getContentsPane().add(childBranch);
                    createTreeBranchFigures(childBranch, child, alignment, style, lineBranchStyle);
                }
            }
            // all details are shown together in the first created detail figure
            for (IChangeDetail detail : element.getChangeDetails()) {
                // Each detail gets a title with the count, using the plural message when there is
                // more than one, for example the plural message with 3 for three details. The loop
                // stops at the first detail that yields a figure, and that branch is handed the
                // whole list, so each element gets at most one detail branch.
                int size = element.getChangeDetails().size();
                if (size > 1) {
                    ((ChangeDetail) detail).setTitlename(I18nMessages.getString("DataCompareFigureFactory_differences", size));
                } else {
                    ((ChangeDetail) detail).setTitlename(I18nMessages.getString("DataCompareFigureFactory_difference", size));
                }
                childFigure = createFigure(detail);
                if (childFigure != null) {
                    TreeBranch childBranch = new TreeBranch(childFigure, false);
                    setProperties(childBranch, alignment, style, lineBranchStyle);
                    parent.getContentsPane().add(childBranch);
                    ((ChangeDetailFigure) childFigure).setTableFigureData(element.getChangeDetails());
                    break;
                }
            }
        }
    }

    /**
     * set Properties for the Figure.
     * 
     * @param branch
     * @param alignment
     * @param style
     * @param lineBranchStyle
     */
    private void setProperties(TreeBranch branch, int alignment, int style, int lineBranchStyle) {
        if (branch != null) {
            branch.setAlignment(alignment);
            branch.setStyle(style);
            branch.setLineStyle(lineBranchStyle);
        }
    }

    /**
     * Returns null for null input; otherwise a bracketed string becomes a row of pieces and any
     * other string becomes a single HTML figure.
     */
    public Figure createHtmlFigure(String html) {
        if (html != null) {
            return createHtmlFigure(split(html));
        }
        return null;
    }

    /**
     * With several pieces, a grid with one column per piece and no spacing or margins puts them in
     * one unbroken row, each piece passing through createHtmlFigure(String) again. One piece
     * becomes a SimpleHtmlFigure, and a null or empty array gives null.
     */
    public Figure createHtmlFigure(String[] strs) {
        if (strs != null && strs.length > 0) {
            if (strs.length > 1) {
                Figure root = new Figure();
                GridLayout manager = new GridLayout(strs.length, false);
                manager.horizontalSpacing = 0;
                manager.verticalSpacing = 0;
                manager.marginHeight = 0;
                manager.marginWidth = 0;
                root.setLayoutManager(manager);
                for (String unit : strs) {
                    Figure fig = createHtmlFigure(unit);
                    if (fig != null) {
                        root.add(fig);
                    }
                }
                return root;
            } else {
                SimpleHtmlFigure shf = new SimpleHtmlFigure();
                shf.setText(strs[0]);
                return shf;
            }
        }
        return null;
    }

    private String[] split(String html) {
        if (html == null) {
            return new String[0];
        }
        String[] splitRoundBrackets = splitRoundBrackets(html);
        if (splitRoundBrackets != null) {
            return splitRoundBrackets;
        }
        return new String[] { html };

    }

    /**
     * Strips one pair of outer brackets, replaces them with coloured bracket pieces and splits the
     * inside again, so "((a))" gives open, open, a, close, close. Only the outermost pair counts:
     * "(a)(b)" gives open, "a)(b", close. Returns null when the text is not wrapped, which split
     * turns into a one-element array.
     */
    private String[] splitRoundBrackets(String html) {
        if (html.startsWith("(") && html.endsWith(")")) { //$NON-NLS-1$ //$NON-NLS-2$
            String leftRB = HtmlManager.calcHtmlFont("(", ColorHelper.getRoundBracketColor()); //$NON-NLS-1$
            String rightRB = HtmlManager.calcHtmlFont(")", ColorHelper.getRoundBracketColor()); //$NON-NLS-1$
            List<String> list = new ArrayList<String>();
            list.add(leftRB);
            String left = html.substring(1, html.length() - 1);
            list.addAll(Arrays.asList(split(left)));
            list.add(rightRB);

            return list.toArray(new String[0]);
        }
        return null;
    }
}
