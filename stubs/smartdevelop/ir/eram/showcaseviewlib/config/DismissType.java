// Stand-in for the showcase library's DismissType: only "anywhere" (a tap anywhere on the
// overlay dismisses it), the one value the app uses.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    anywhere
}
