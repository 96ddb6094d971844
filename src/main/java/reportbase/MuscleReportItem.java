package reportbase;

import android.content.Context;

/**
 * Base of the new-UI muscle entries (reportitem.MuscleMassItem, which gives its name, icon, bar,
 * text and type) that belong with another index of the report.
 */
public abstract class MuscleReportItem extends BodyReportItem {

    public MuscleReportItem(Context context) {
        super(context);
    }

    /** The index type (indextype.IndexType) this entry belongs with; 0 for none. */
    public int relatedType() {
        return 0;
    }
}
