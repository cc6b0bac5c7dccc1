/*
 * Splits the face list into pages of nine. The pager asks getCount for the number of pages, and
 * instantiateItem inflates one GridView per page. Its adapter maps each cell position to a global
 * index, page times nine plus position. That index picks the image, serves as the item id and is
 * stored as the cell's tag, so the one shared click listener can tell which face was chosen on any
 * page.
 */
package com.zalrorix.classcirle.student.module_messagecenter.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalrorix.classcirle.student.R;

import java.util.List;

/**
 * The face panel: pages of face grids. Each cell's tag is its index into the faces (and so into
 * FaceConfig), which the click listener reads.
 */
public class MyPagerAdapter extends PagerAdapter {
	private static final int PAGE_SIZE = 9;
	private Context context;
	private AdapterView.OnItemClickListener listener;
	private List<Integer> faces;

	public MyPagerAdapter(Context context, AdapterView.OnItemClickListener listener, List<Integer> faces) {
		this.context = context;
		this.listener = listener;
		this.faces = faces;
	}

	@Override
	public int getCount() {
		// Rounds up: 20 faces give (20 + 8) / 9 = 3 pages, and an empty list gives 0 pages.
		return (faces.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own GridView, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int page) {
		GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.gridview, container, false);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				// The last page may be short: with 20 faces, page 2 holds min(9, 20 - 18) = 2
				// cells.
				return Math.min(PAGE_SIZE, faces.size() - page * PAGE_SIZE);
			}

			public Object getItem(int position) {
				return faces.get(page * PAGE_SIZE + position);
			}

			public long getItemId(int position) {
				return page * PAGE_SIZE + position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View cell = LayoutInflater.from(context).inflate(R.layout.face_grid_item, parent, false);
				((ImageView) cell.findViewById(R.id.face_item)).setImageResource(faces.get(page * PAGE_SIZE + position));
				cell.setTag(page * PAGE_SIZE + position);
				return cell;
			}
		});
		grid.setOnItemClickListener(listener);
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
