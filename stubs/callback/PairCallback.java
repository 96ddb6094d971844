package callback;

import com.dravanex.struct.sellelor.model.SelleLorUserInfo;

import java.util.ArrayList;

/**
 * Stand-in for the scale maker's SDK interface callback.PairCallback (not available): takes the
 * users a scale holds: their slots (1..8) and their details.
 */
public interface PairCallback {
    void onPair(ArrayList<Integer> userIndexes, ArrayList<SelleLorUserInfo> userInfos);
}
