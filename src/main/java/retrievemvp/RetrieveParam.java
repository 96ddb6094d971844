package retrievemvp;

/** One answer of an account-retrieval step: a form field of the request. */
public class RetrieveParam {

    public final String key;
    public final String value;

    public RetrieveParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
