/*
 * Collects ConstraintWidgets into numbered groups for one orientation (0 horizontal, 1 vertical, 2
 * both), lets a group push its widgets into another group, and measures a group with a
 * LinearSystem. connectTo copies this group's widgets into a target and records the target's id in
 * masterId; validate later uses masterId to repeat that merge against the current group list and
 * removes empty groups. measure puts only the shared parent container and this group's widgets
 * into the solver, minimizes, records one MeasureEntry per widget and returns the container's
 * solved size along the chosen axis.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChainGroup {
    public ArrayList<androidx.constraintlayout.core.widgets.ConstraintWidget> widgets =  new ArrayList<>();
    /**
     * Id of the group this one was merged into by connectTo; -1 means no merge has happened.
     */
    public int masterId = -1;
    public ArrayList<MeasureEntry> measureResults = null;
    public int orientation = 0;
    public int id = -1;

    /**
     * Static counter shared by every ChainGroup: each constructor takes its current value as id
     * and then advances it, so groups built while it is 0 and 1 get ids 0 and 1.
     */
    public static int nextId;

    public ChainGroup(int orientation) {
        id = nextId;
        nextId++;
        this.orientation = orientation;
    }

    /**
     * Keeps the list free of duplicates by an equals-based linear search; returns true only when
     * the widget was absent and has now been added.
     */
    public boolean addWidget(androidx.constraintlayout.core.widgets.ConstraintWidget widget) {
        if (!widgets.contains(widget)) {
            widgets.add(widget);
            return true;
        }
        return false;
    }

    /**
     * A non-empty group with a masterId finds the group in the list with that id and calls
     * connectTo again with this group's own orientation; addWidget skips widgets already there. An
     * empty group removes itself from the list, so a caller looping over groups by index sees the
     * list shrink.
     */
    public void validate(ArrayList<ChainGroup> groups) {
        int size = widgets.size();
        if (masterId != -1 && size > 0) {
            for (int i = 0; i < groups.size(); i++) {
                ChainGroup group = groups.get(i);
                if (masterId == group.id) {
                     connectTo(orientation, group);
                }
            }
        }
        if (size == 0) {
            groups.remove(this);
        }
    }

    /**
     * Returns 0 without touching the solver for an empty group. Otherwise the first widget's
     * parent is used as the container for every widget. The orientation parameter, not the field,
     * decides the axis.
     */
    public int measure(androidx.constraintlayout.core.LinearSystem linearSystem, int orientation) {

        if (widgets.size() == 0) {
            return 0;
        }
        ArrayList<androidx.constraintlayout.core.widgets.ConstraintWidget> widgets = this.widgets;
        androidx.constraintlayout.core.widgets.ConstraintWidgetContainer container =  (androidx.constraintlayout.core.widgets.ConstraintWidgetContainer)widgets.get(0).mParent;
        // The reset clears rows from any earlier solve before the container and then each child
        // are added.
        linearSystem.reset();
        container.addToSolver(linearSystem, false);

        for (int i = 0; i < widgets.size(); i++) {
             androidx.constraintlayout.core.widgets.ConstraintWidget widget = widgets.get(i);
             widget.addToSolver(linearSystem, false);
        }
        // Chain constraints are applied only for the requested axis and only when the container
        // has chains on that axis.
        if (orientation == 0 && container.mHorizontalChainsSize > 0) {
            androidx.constraintlayout.core.widgets.Chain.applyChainConstraints(container, linearSystem, widgets, 0);
        }
        if (orientation == 1 && container.mVerticalChainsSize > 0) {
            androidx.constraintlayout.core.widgets.Chain.applyChainConstraints(container, linearSystem, widgets, 1);
        }

        // A solver failure is printed and otherwise ignored, so the values read below are whatever
        // the solver then holds.
        try {

            linearSystem.minimize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // measureResults is replaced on every call, with one entry per widget in list order.
        measureResults = new ArrayList<>();
        for (int i = 0; i < widgets.size(); i++) {
            androidx.constraintlayout.core.widgets.ConstraintWidget widget = widgets.get(i);
            MeasureEntry res = new MeasureEntry(widget, linearSystem, orientation);
            measureResults.add(res);
        }

        int min = 0;
        int max = 0;
        // Example: if the container's left solves to 0 and its right to 480, the horizontal result
        // is 480. Any orientation other than 0 reads top and bottom. The solver is reset after
        // reading so no state leaves this call.
        if (orientation == 0) {
             min = linearSystem.getObjectVariableValue(container.mLeft);
             max = linearSystem.getObjectVariableValue(container.mRight);
             linearSystem.reset();
        } else {
             min = linearSystem.getObjectVariableValue(container.mTop);
             max = linearSystem.getObjectVariableValue(container.mBottom);
             linearSystem.reset();
        }
        return max - min;
    }
    public class MeasureEntry {

        public MeasureEntry(androidx.constraintlayout.core.widgets.ConstraintWidget widget, androidx.constraintlayout.core.LinearSystem linearSystem, int orientation) {
            new WeakReference<>(widget);
            linearSystem.getObjectVariableValue(widget.mLeft);
            linearSystem.getObjectVariableValue(widget.mTop);
            linearSystem.getObjectVariableValue(widget.mRight);
            linearSystem.getObjectVariableValue(widget.mBottom);
            linearSystem.getObjectVariableValue(widget.mBaseline);
        }

    }


    /**
     * Adds each widget to toGroup and writes toGroup's id into its horizontalGroup for orientation
     * 0 or its verticalGroup for any other value; this group keeps its own list and remembers the
     * target only through masterId.
     */
    public void connectTo(int orientation, ChainGroup toGroup) {
        for (androidx.constraintlayout.core.widgets.ConstraintWidget widget : widgets) {
             toGroup.addWidget(widget);
             if (orientation == 0) {
                 widget.horizontalGroup = toGroup.id;
             } else {
                 widget.verticalGroup = toGroup.id;
             }
        }
        masterId = toGroup.id;
    }

    /**
     * Builds text such as "Horizontal [3] < a b >" from the orientation, the id and each widget's
     * debug name.
     */
    @Override
    public String toString() {
        String result = "";
        switch (orientation) {
            case 0 :
                result += "Horizontal";
                break;
            case 1 :
                result += "Vertical";
                break;
            case 2 :
                result += "Both";
                break;
            default:
                result += "Unknown";
        }

        result += " [" + id + "] <";
        for (androidx.constraintlayout.core.widgets.ConstraintWidget widget : widgets) {
            result += " " + widget.getDebugName();
        }
        result += " >";

        return result;
    }


}
