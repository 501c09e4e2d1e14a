/*
 * Fixed set of navigation events a navigator can resolve, one constant per screen transition.
 */
package app.navigation;

public enum  NavigationEvent {
    ON_SHOW_MAIN,
    ON_EXPAND_COURSE,
    ON_SHOW_CHAT,
    ON_SHOW_LESSON,
    ON_LESSON_VIDEO_FINISHED,
    ON_SHOW_CATEGORY,
    ON_BACK_FROM_LESSON,
    ON_SHOW_ISSUE,
    ON_SHOW_CONFIGURATION
}
