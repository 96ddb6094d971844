package model;

/**
 * Stand-in for the scale maker's SDK class model.ScaleData (not available): one weighing the scale
 * reports (weight in kg, impedance in ohm, the user's slot).
 */
public class ScaleData {
    public double weight;
    public int impedance;
    public int userIndex;
    public long timestamp;

    @Override
    public String toString() {
        return "ScaleData{weight=" + weight + ", impedance=" + impedance + ", userIndex=" + userIndex + ", timestamp=" + timestamp + "}";
    }
}
