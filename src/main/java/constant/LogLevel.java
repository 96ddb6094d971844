/*
 * Log levels whose labels TaskBase.addLog writes as the second entry of each row.
 */
package constant;

/**
 * 定义日志等级
 */
public enum LogLevel {
    D("Level-D"),
    I("Level-I"),
    E("Level-E");
    public final String label;

    LogLevel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
