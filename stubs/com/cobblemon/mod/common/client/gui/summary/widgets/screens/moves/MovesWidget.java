// Stand-in for Cobblemon's summary moves widget (host): the summary screen it belongs to.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.client.gui.summary.Summary;

public class MovesWidget {
    private final Summary summary;

    public MovesWidget(Summary summary) {
        this.summary = summary;
    }

    public Summary getSummary() {
        return summary;
    }
}
