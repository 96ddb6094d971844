/*
 * Binds system_set_goal_activity for the goal screen. Weight and body fat each have a tab (text
 * and indicator), a GoalBarView, an info text and a RulerView; one title bar and one save button
 * serve both. inflate builds the tree, and bind resolves the fourteen child views in a fixed
 * order, throwing for the first missing one. The private constructor keeps them in public final
 * fields that the screen reads directly. The class does not implement ViewBinding, so the root is
 * reached through this type's own getRoot.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.ruler.RulerView;
import com.tormenix.app.system.view.widget.GoalBarView;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for system_set_goal_activity: the title bar, the weight and body fat tabs (text and
 * indicator each), the bars of the current values, the hints, the two rulers and the save button.
 */
public final class SetGoalBinding {

    /**
     * The view handed to bind. It is cast to LinearLayout only after every child lookup succeeds.
     */
    private final LinearLayout root;

    public final TitleBar titleBar;
    public final LinearLayout weightTab;
    public final TextView weightTabText;
    /**
     * Typed only as View, so bind accepts a view of any class for this id. The fields around it
     * require their named classes.
     */
    public final View weightTabIndicator;
    public final LinearLayout bodyFatTab;
    public final TextView bodyFatTabText;
    public final View bodyFatTabIndicator;
    /**
     * Weight and body fat each get their own chart, info text and ruler rather than one shared
     * set, so the views of both tabs are bound at the same time.
     */
    public final GoalBarView weightChart;
    public final GoalBarView bodyFatChart;
    public final TextView weightInfoView;
    public final TextView bodyFatInfoView;
    public final RulerView weightRuler;
    public final RulerView bodyFatRuler;
    /**
     * Declared as a TextView rather than a Button, so bind's cast accepts any TextView subclass, a
     * Button included.
     */
    public final TextView saveButton;

    private SetGoalBinding(LinearLayout root, TitleBar titleBar, LinearLayout weightTab, TextView weightTabText, View weightTabIndicator, LinearLayout bodyFatTab, TextView bodyFatTabText, View bodyFatTabIndicator, GoalBarView weightChart, GoalBarView bodyFatChart, TextView weightInfoView, TextView bodyFatInfoView, RulerView weightRuler, RulerView bodyFatRuler, TextView saveButton) {
        this.root = root;
        this.titleBar = titleBar;
        this.weightTab = weightTab;
        this.weightTabText = weightTabText;
        this.weightTabIndicator = weightTabIndicator;
        this.bodyFatTab = bodyFatTab;
        this.bodyFatTabText = bodyFatTabText;
        this.bodyFatTabIndicator = bodyFatTabIndicator;
        this.weightChart = weightChart;
        this.bodyFatChart = bodyFatChart;
        this.weightInfoView = weightInfoView;
        this.bodyFatInfoView = bodyFatInfoView;
        this.weightRuler = weightRuler;
        this.bodyFatRuler = bodyFatRuler;
        this.saveButton = saveButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SetGoalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SetGoalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, and the root is added afterwards. That way bind works
        // on the layout's own root rather than on the parent, which inflate with true would
        // return. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.system_set_goal_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SetGoalBinding bind(View rootView) {
        // The root's findViewById searches the root and all its descendants. The generic result is
        // cast on assignment, so a view of the wrong class throws ClassCastException rather than
        // the missing-view NullPointerException.
        TitleBar titleBar = rootView.findViewById(R.id.titleBar);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleBar));
        }
        LinearLayout weightTab = rootView.findViewById(R.id.weightTab);
        if (weightTab == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.weightTab));
        }
        TextView weightTabText = rootView.findViewById(R.id.weightTabText);
        if (weightTabText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.weightTabText));
        }
        View weightTabIndicator = rootView.findViewById(R.id.weightTabIndicator);
        if (weightTabIndicator == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.weightTabIndicator));
        }
        LinearLayout bodyFatTab = rootView.findViewById(R.id.bodyFatTab);
        if (bodyFatTab == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bodyFatTab));
        }
        TextView bodyFatTabText = rootView.findViewById(R.id.bodyFatTabText);
        if (bodyFatTabText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bodyFatTabText));
        }
        View bodyFatTabIndicator = rootView.findViewById(R.id.bodyFatTabIndicator);
        if (bodyFatTabIndicator == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bodyFatTabIndicator));
        }
        // The chart, info and ruler lookups come after the tabs, weight before body fat each time.
        // The error names the first gap in that order.
        GoalBarView weightChart = rootView.findViewById(R.id.weightChart);
        if (weightChart == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.weightChart));
        }
        GoalBarView bodyFatChart = rootView.findViewById(R.id.bodyFatChart);
        if (bodyFatChart == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bodyFatChart));
        }
        TextView weightInfoView = rootView.findViewById(R.id.weightInfoView);
        if (weightInfoView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.weightInfoView));
        }
        TextView bodyFatInfoView = rootView.findViewById(R.id.bodyFatInfoView);
        if (bodyFatInfoView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bodyFatInfoView));
        }
        RulerView weightRuler = rootView.findViewById(R.id.weightRuler);
        if (weightRuler == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.weightRuler));
        }
        RulerView bodyFatRuler = rootView.findViewById(R.id.bodyFatRuler);
        if (bodyFatRuler == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bodyFatRuler));
        }
        // Example: a layout lacking only saveButton passes thirteen checks and throws here, giving
        // the full resource name of R.id.saveButton.
        TextView saveButton = rootView.findViewById(R.id.saveButton);
        if (saveButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.saveButton));
        }
        // Runs only after all fourteen checks pass. The LinearLayout cast of the root is the last
        // step that can fail.
        return new SetGoalBinding((LinearLayout) rootView, titleBar, weightTab, weightTabText, weightTabIndicator, bodyFatTab, bodyFatTabText, bodyFatTabIndicator, weightChart, bodyFatChart, weightInfoView, bodyFatInfoView, weightRuler, bodyFatRuler, saveButton);
    }
}
