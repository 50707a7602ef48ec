package com.alnoto.walle.widget;

import android.content.Context;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts its items by title, their toString, into a section per first letter, which fast scroll
 * jumps between. Titles that start with anything but a letter share the section "#", first.
 */
public abstract class SectionedListAdapter extends BaseListAdapter implements SectionIndexer {

	private Object[] sections;
	private Integer[] sectionPositions;

	@SuppressWarnings("unchecked")
	public SectionedListAdapter(Context context, List list) {
		super(context, list);
		Collections.sort(list, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				int bySection = sectionOf(a).compareTo(sectionOf(b));
				return bySection != 0 ? bySection : a.toString().compareToIgnoreCase(b.toString());
			}
		});
		updateSections();
	}

	static String sectionOf(Object item) {
		String title = item.toString();
		return title.isEmpty() || !Character.isLetter(title.charAt(0)) ? "#"
				: String.valueOf(Character.toUpperCase(title.charAt(0)));
	}

	/** Finds where each section starts. */
	public void updateSections() {
		ArrayList<String> names = new ArrayList<>();
		ArrayList<Integer> positions = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			String section = sectionOf(list.get(i));
			if (names.isEmpty() || !names.get(names.size() - 1).equals(section)) {
				names.add(section);
				positions.add(i);
			}
		}
		sections = names.toArray();
		sectionPositions = positions.toArray(new Integer[0]);
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/** The first position of each section. */
	public Integer[] getSectionPositions() {
		return sectionPositions;
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionPositions.length == 0 ? 0 : sectionPositions[Math.max(0, Math.min(section, sectionPositions.length - 1))];
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		while (section + 1 < sectionPositions.length && sectionPositions[section + 1] <= position) {
			section++;
		}
		return section;
	}
}
