/*
 * Builds square voice cards for SquareRowHolder by delegating to createSquareItem with the fixed
 * margin and index it was given.
 */
package com.ixronix.echo.ui.adapter.holder;

final class SquareItemFactory implements SquareRowHolder.ItemFactory {
    private final int margin;
    private final int index;

    SquareItemFactory(int margin, int index) {
        this.margin = margin;
        this.index = index;
    }

    @Override
    public VoiceDetailsHolder2 create() {
        return SquareRowHolder.createSquareItem(margin, index);
    }

    /**
     * Gives the same result as create, so either entry point yields one new card.
     */
    @Override
    public VoiceDetailsHolder2 call() {
        return create();
    }
}
