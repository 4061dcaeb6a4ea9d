/* Stand-in for the ScratchCardLayout library, which is not served here: hears a card being scratched. */
package dev.skymansandy.scratchcardlayout.listener;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

public interface ScratchListener {

    void onScratchStarted();

    void onScratchProgress(ScratchCardLayout scratchCardLayout, int intScratchProgress);

    void onScratchComplete();
}
