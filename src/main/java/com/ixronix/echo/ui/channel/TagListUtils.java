/*
 * Tag list helpers that match tags by non-null name rather than equals, so two distinct objects
 * with the same name count as the same tag.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui2.live.tv.ListUtils;

import java.util.List;

public class TagListUtils {
	public static void removeTag(List<GdEchoTag> tags, GdEchoTag tag) {
		if (ListUtils.isEmpty(tags)){
			return;
		}
		for (GdEchoTag gdEchoTag : tags) {
			if (gdEchoTag != null && tag != null && gdEchoTag.getName() != null && gdEchoTag.getName().equals(tag.getName())) {
				// Returning right after the removal also keeps the for-each from touching the
				// changed list, which would throw ConcurrentModificationException.
				tags.remove(gdEchoTag);
				return;
			}
		}
	}

	public static void addTagIfAbsent(List<GdEchoTag> tags, GdEchoTag tag) {
		if (tags == null) {
			throw new RuntimeException("tags should not be null");
		}
		int count = tags.size();
		for (int i = 0; i < count; i++) {
			GdEchoTag gdEchoTag = tags.get(i);
			if (gdEchoTag != null && tag != null && gdEchoTag.getName() != null && gdEchoTag.getName().equals(tag.getName())) {
				return;
			}
		}
		tags.add(tag);
	}
}
