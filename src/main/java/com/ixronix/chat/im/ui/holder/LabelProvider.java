/*
 * Package-private contract for anything that supplies a title and a subtitle string.
 */
package com.ixronix.chat.im.ui.holder;

 interface LabelProvider {
    String getTitle();

    String getSubtitle();
}
