/*
 * A task's identity: string key, validity flag and match test.
 */
package task;

/**
 * 用来判断任务是否重复 用来判断任务是否是某一类 任务用来做基本的筛选责任
 */
public interface TaskKey {

    String getKey();

    boolean isValid();

    boolean matches(TaskKey task);
}
