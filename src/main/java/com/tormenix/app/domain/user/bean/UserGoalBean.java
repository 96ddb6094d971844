package com.tormenix.app.domain.user.bean;

/**
 * A goal of one user, as sent to the server by repository.UserRepository.saveUserGoal: either the
 * standard (weight) goal or the custom (body fat) goal, each with the value when it was set and the
 * date it was set (yyyy-MM-dd). Fields not set stay null.
 */
public class UserGoalBean {

    /** The local key of the user (its server id for account users). */
    public long userId;

    /** Weight goal (kg). */
    public Float standardGoal;
    /** Weight when the weight goal was set (kg). */
    public Float standardGoalStart;
    /** Date the weight goal was set. */
    public String standardGoalDate;

    /** Body fat goal (%). */
    public Float customGoal;
    /** Body fat when the body fat goal was set (%). */
    public Float customGoalStart;
    /** Date the body fat goal was set. */
    public String customGoalDate;
}
