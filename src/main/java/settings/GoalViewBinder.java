/*
 * Only stores a GoalBindingView; nothing in this class reads it.
 */
package settings;

import contract.GoalBindingView;

public class GoalViewBinder {

    private GoalBindingView view;

    public void setView(GoalBindingView view) {
        this.view = view;
    }
}
