/*
 * Builds RecommendVoiceDetailsHolder instances for a SquareRowHolder as inner objects of the given
 * BaseRecommendVoiceHolder, and call() delegates to create(), so every call returns a new holder.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.ixronix.echo.ui.adapter.holder.VoiceDetailsHolder2;

    final class RecommendHolderSupplier implements SquareRowHolder.ItemFactory {

        private final BaseRecommendVoiceHolder holder;

        RecommendHolderSupplier(BaseRecommendVoiceHolder holder) {
            this.holder = holder;
        }

        @Override
        public VoiceDetailsHolder2 create() {
            return holder.new RecommendVoiceDetailsHolder();
        }

        @Override
        public Object call() {
            return create();
        }
    }
