package o0O00o0O;

import contract.GoalBindingView;

/**
 * Holds the GoalBindingView passed to setView.
 */
public class GoalViewBinder {

    private GoalBindingView view;

    public void setView(GoalBindingView view) {
        this.view = view;
    }
}
