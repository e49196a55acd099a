// Stand-in for the showcase library's Gravity setting of a GuideView: the two values the app
// uses. This GuideView places its text box the same way for both.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto,
    center
}
