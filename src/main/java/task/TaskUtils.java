package task;

public final class TaskUtils {
    // 按 TaskKey 的 key 判断两个任务是否为同一类
    public static boolean sameKey(TaskKey task1, TaskKey task2) {
        // A null task2 gives false. A null task1, or task2.getKey() returning null, throws
        // NullPointerException.
        return task2 != null && task2.getKey().equals(task1.getKey());
    }
}
