package reportbase;

import android.content.Context;

/**
 * Base of the new-UI fat entries (reportitem.FatMassItem, which gives its name, icon, bar, text and
 * type) that may belong with another index of the report.
 */
public abstract class FatReportItem extends BodyReportItem {

    public FatReportItem(Context context) {
        super(context);
    }

    /** The index type (indextype.IndexType) this entry belongs with; 0 for none. */
    public int relatedType() {
        return 0;
    }
}
