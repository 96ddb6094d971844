// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.components;

/** Text drawn in the chart's bottom right corner when enabled and not empty. */
public class Description extends ComponentBase {
    private String text = "";

    public Description() {
        textSize = 8f;
    }

    public String getText() { return text; }

    public void setText(String text) { this.text = text == null ? "" : text; }
}
