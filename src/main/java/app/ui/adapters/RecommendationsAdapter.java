/*
 * Feeds a RecyclerView with lesson rows in one of two modes. While placeholderCount is non-null,
 * the list shows that many cleared rows; once setItems has been called, it shows the given
 * lessons. Each row's view carries its lesson as a tag, and the adapter itself listens to clicks
 * on every row, so onClick reads the tag and hands the lesson to the callback. Changes to the
 * selection or the user trigger a full refresh.
 */
package app.ui.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DrawableIds;
import app.ids.ViewIds;
import app.holder.LessonItemHolder;
import app.util.Callback;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.User;

import java.util.List;

public class RecommendationsAdapter extends RecyclerView.Adapter<LessonItemHolder> implements View.OnClickListener {

  /**
   * Non-null means placeholder mode; null means the rows come from items.
   */
  private Integer placeholderCount = 0;
  private List<LessonEntity> items;
  private int selectedPosition = 0;
  private Callback<LessonEntity> clickListener;
  private User user;

  public RecommendationsAdapter(int placeholderCount) {
    this.placeholderCount = placeholderCount;
  }

  @Override
  public int getItemCount() {
    int count;
    // Placeholder mode takes precedence, and in item mode a null list counts as 0 rows.
    if (placeholderCount != null) {
      count = placeholderCount;
    } else if (items == null) {
      count = 0;
    } else {
      count = items.size();
    }
    Log.d("RecomendacionesAdapter", "getItemCount: " + count);
    return count;
  }

  @Override
  public void onBindViewHolder(LessonItemHolder holder, int position) {
    if (placeholderCount != null) {
      holder.clear();
      // Clearing the tag stops a recycled row that last showed a lesson from firing the callback
      // with that lesson.
      holder.itemView.setTag(null);
    } else {
      LessonEntity lesson = items.get(position);
      holder.bind(lesson, user);
      holder.itemView.setTag(lesson);
      // The row is activated when the lesson's id equals selectedPosition.
      holder.itemView.setActivated(selectedPosition == lesson.id);

      // Los quizzes tienen un marco gris
      if (lesson.thumbnail.equalsIgnoreCase("quiz")) {
        holder.itemView.findViewById(ViewIds.list_item_leccion_lyCentral).setBackgroundResource(DrawableIds.marco_gris);
      } else {
        holder.itemView.findViewById(ViewIds.list_item_leccion_lyCentral).setBackgroundResource(DrawableIds.marco_blanco);
      }
    }
  }

  @Override
  public LessonItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LessonItemHolder holder = LessonItemHolder.create(parent);
    holder.itemView.setOnClickListener(this);
    return holder;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    if (placeholderCount == null) {
      notifyDataSetChanged();
    }
  }

  public void setItems(List<LessonEntity> items) {
    // This must be cleared, because getItemCount and onBindViewHolder check it before they look at
    // items.
    placeholderCount = null;
    this.items = items;
    notifyDataSetChanged();
  }

  public void showPlaceholders(int placeholderCount) {
    this.placeholderCount = placeholderCount;
    this.items = null;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(Callback<LessonEntity> clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onClick(View v) {
    if (clickListener != null) {
      LessonEntity i = (LessonEntity) v.getTag();
      if (i != null) {
        clickListener.accept(i);
      }
    }
  }

  public void setUser(User user) {
    this.user = user;
    notifyDataSetChanged();
  }
}
