// Stand-in for the scale maker's SDK interface measure.CalculateListener (not available): hears the SDK's
// body-composition calculator start and finish.
package measure;

public interface CalculateListener {
    void onCalculateStart();

    void onCalculateFinish();
}
