/*
 * Binds each lesson entry to a list row with a title and three buttons (watch, homework,
 * document), whose look and clickability come from the entry's video, third-party ID, issubmit and
 * isdocument strings. A watch click first reports a watch record to the server through getData and
 * commitData, then opens PolyvActivity or MediaPlayerActivity with the lesson's IDs plus the
 * classroom and teacher IDs held by the adapter. A homework click opens WorkInfosActivity for a
 * result, with check flags derived from issubmit. setClassroomID must be called before any watch
 * click, or the ClassroomID extra is null, and the context must be an Activity for the homework
 * launch.
 */
package com.zalrorix.classcirle.student.module_mycirle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleLessonInfoEntity;
import com.zalrorix.classcirle.student.module_mycirle.poylv.PolyvActivity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_work.activity.WorkInfosActivity;
import com.zalrorix.classcirle.student.player.activity.MediaPlayerActivity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 点选视频，作业，显示信息
 */
public class CirleLessonInfoAdapter extends BaseAdapter {
    /**
     * Backing list for every row; getCount, getItem and getView index it directly, so it must be
     * non-null before the list is shown.
     */
    public List<CircleLessonInfoEntity> infolist;
    public Context mcontext;
    /**
     * Extra key for the lesson title, put on both player intents.
     */
    public static String KEY_VIDEO_NAME = "video_name";
    /**
     * Extra key for the video address, used only on the MediaPlayerActivity intent.
     */
    public static String KEY_PLAY_URL = "play_url";
    public static String KEY_VIDEO_TASKID="Homeworktaskid";
    public String teacherId;
    /**
     * Only setClassroomID assigns this; it is forwarded as the ClassroomID extra to either player.
     */
    private String Classroomid;
    /**
     * Preferences helper fetched once in the constructor; getData reads the current user ID from
     * it.
     */
    SharedPerUtils instanse;
    /**
     * Caches the row's views in convertView's tag so recycled rows skip the findViewById lookups.
     */
    public class HolderView {
        TextView lesson_name;
        Button watchbtn;
        Button workbtn;
        Button btnDocument;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public CirleLessonInfoAdapter(Context con, List<CircleLessonInfoEntity> list,String teacherId) {
        this.teacherId=teacherId;
        mcontext = con;
        infolist = list;
        instanse = SharedPerUtils.getInstanse(mcontext);
    }

    /**
     * Replaces the whole list and redraws at once, unlike setClassroomID, which only stores the
     * value.
     */
    public void setmList(List<CircleLessonInfoEntity> mList) {
        this.infolist = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infolist.size();
    }

    @Override
    public Object getItem(int position) {
        return infolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(mcontext).inflate(
                    R.layout.mycirlelessoninfo_list_item, null);
            holder.lesson_name = (TextView) convertView
                    .findViewById(R.id.tv_lesson_info_name);
            holder.watchbtn = (Button) convertView
                    .findViewById(R.id.tv_lesson_info_watch);
            holder.workbtn = (Button) convertView
                    .findViewById(R.id.tv_lesson_info_work);
            convertView.setTag(holder);
            // btnDocument is looked up after setTag, which still works because the tag holds this
            // same holder object.
            holder.btnDocument = (Button) convertView.findViewById(R.id.btn_lesson_info_document);

        } else {
            holder = (HolderView) convertView.getTag();
        }

        // Watch stays enabled if either the video string or the third-party ID is non-empty, e.g.
        // video "" with a third-party ID still enables it; both getters must return non-null
        // strings since equals is called on them.
        if (infolist.get(position).getVideo().equals("") && infolist.get(position).getThirdPartyID().equals("")) {
            holder.watchbtn.setBackgroundResource(R.drawable.courseware_normal);
            holder.watchbtn.setClickable(false);
            // issubmit "-1" disables homework; any other value enables it.
            if (infolist.get(position).getIssubmit().equals("-1")) {
                holder.workbtn.setBackgroundResource(R.drawable.homework_normal);
                holder.workbtn.setClickable(false);
                // isdocument "0" disables the document button; any other value, e.g. "1", enables
                // it.
                if (infolist.get(position).getIsdocument().equals("0")) {
                    holder.btnDocument.setClickable(false);
                    holder.btnDocument.setBackgroundResource(R.drawable.document_normal);
                } else {
                    holder.btnDocument.setClickable(true);
                    holder.btnDocument.setBackgroundResource(R.drawable.document_pressed);
                }

            } else {
                holder.workbtn.setBackgroundResource(R.drawable.homework_pressed);
                holder.workbtn.setClickable(true);
                if (infolist.get(position).getIsdocument().equals("0")) {
                    holder.btnDocument.setClickable(false);
                    holder.btnDocument.setBackgroundResource(R.drawable.document_normal);
                } else {
                    holder.btnDocument.setClickable(true);
                    holder.btnDocument.setBackgroundResource(R.drawable.document_pressed);
                }
            }
        } else {
            // Enabled watch branch; the homework and document rules below match the disabled
            // branch.
            holder.watchbtn.setClickable(true);
            holder.watchbtn.setBackgroundResource(R.drawable.courseware_pressed);
            if (infolist.get(position).getIssubmit().equals("-1")) {
                holder.workbtn.setBackgroundResource(R.drawable.homework_normal);
                holder.workbtn.setClickable(false);
                if (infolist.get(position).getIsdocument().equals("0")) {
                    holder.btnDocument.setClickable(false);
                    holder.btnDocument.setBackgroundResource(R.drawable.document_normal);
                } else {
                    holder.btnDocument.setClickable(true);
                    holder.btnDocument.setBackgroundResource(R.drawable.document_pressed);
                }
            } else {
                holder.workbtn.setBackgroundResource(R.drawable.homework_pressed);
                holder.workbtn.setClickable(true);
                if (infolist.get(position).getIssubmit().equals("-1")) {
                    holder.workbtn.setClickable(false);
                    holder.workbtn.setBackgroundResource(R.drawable.homework_normal);
                    if (infolist.get(position).getIsdocument().equals("0")) {
                        holder.btnDocument.setClickable(false);
                        holder.btnDocument.setBackgroundResource(R.drawable.document_normal);
                    } else {
                        holder.btnDocument.setClickable(true);
                        holder.btnDocument.setBackgroundResource(R.drawable.document_pressed);
                    }
                }
                // Same document rule as above, applied whatever the homework state.
                if (infolist.get(position).getIsdocument().equals("0")) {
                    holder.btnDocument.setClickable(false);
                    holder.btnDocument.setBackgroundResource(R.drawable.document_normal);
                } else {
                    holder.btnDocument.setClickable(true);
                    holder.btnDocument.setBackgroundResource(R.drawable.document_pressed);
                }
            }
        }
        holder.lesson_name.setText(infolist.get(position).getTitle());
        // The watch listener is attached only when the branch above left this row's watch button
        // clickable.
        if (holder.watchbtn.isClickable()) {
            holder.watchbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A video string of exactly "0" means no video, so a toast is shown and
                    // nothing is posted or launched.
                    if (infolist.get(position).getVideo().equals("0")) {
                        RoastView.show(mcontext, "没有可观看的视频");
                    } else {
                        // The watch record is posted before either player starts; its response is
                        // only printed, so a failed post does not stop playback.
                        getData(position);

                        // Provider type "1" with a non-empty third-party ID selects PolyvActivity,
                        // passing that ID as "vid"; every other case, e.g. type "1" with an empty
                        // ID, plays getVideo() in MediaPlayerActivity.
                        if (infolist.get(position).getProvideType().equals("1") && !"".equals(infolist.get(position).getThirdPartyID())) {
                            Intent polyvIntent = new Intent(mcontext, PolyvActivity.class);
                            polyvIntent.putExtra("vid", infolist.get(position).getThirdPartyID());
                            polyvIntent.putExtra(KEY_VIDEO_NAME, infolist.get(position).getTitle());
                            polyvIntent.putExtra("coursewareInfoID", infolist.get(position).getCoursewareInfoID());
                            polyvIntent.putExtra("ClassroomID", Classroomid);
                            polyvIntent.putExtra("TeacherID", teacherId);
                            mcontext.startActivity(polyvIntent);
                        } else {
                            Intent intent = new Intent(mcontext, MediaPlayerActivity.class);
                            intent.putExtra(KEY_PLAY_URL, infolist.get(position).getVideo());
                            intent.putExtra(KEY_VIDEO_NAME, infolist.get(position).getTitle());
                            intent.putExtra("coursewareInfoID", infolist.get(position).getCoursewareInfoID());
                            intent.putExtra("ClassroomID", Classroomid);
                            intent.putExtra("TeacherID", teacherId);
                            mcontext.startActivity(intent);
                        }

                    }
                }
            });
        }
        // Homework listener, attached only when issubmit was not "-1" when the row was bound.
        if (holder.workbtn.isClickable()) {
            holder.workbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A homework ID of "0" means none exists, so only a toast is shown.
                    if (infolist.get(position).getHomework().equals("0")) {
                        RoastView.show(mcontext, "没有作业");
                    } else {
                        Intent intent = new Intent(mcontext, WorkInfosActivity.class);
                        boolean isCheck = false;
                        String issubmit = infolist.get(position).getIssubmit();
                        // issubmit is read again at click time; "-1" still ends in a toast without
                        // opening the screen.
                        if (issubmit.equals("-1")) {
                            RoastView.show(mcontext, "暂时没有作业！");
                        } else {
                            // "0" or "1" gives isCheck false, "2" or "4" gives true, and any other
                            // value, e.g. "3", keeps the default false.
                            if (issubmit.equals("0") || issubmit.equals("1")) {
                                isCheck = false;
                            } else if (issubmit.equals("2") || issubmit.equals("4")) {
                                isCheck = true;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("source", "WorkDo");
                            bundle.putString("title", infolist.get(position).getTitle());
                            bundle.putString("TaskID", infolist.get(position).getHomework());
                            bundle.putString("PlanTaskID", infolist.get(position).getHomeworktaskid());
                            bundle.putString("TeacherID",teacherId);
                            bundle.putBoolean("isCheck", isCheck);
                            // isCorrect is added only in check mode and is true only for "4", so
                            // "2" sends isCheck true with isCorrect false.
                            if (isCheck) {
                                boolean isCorrect = false;
                                if (issubmit.equals("4")) {
                                    isCorrect = true;
                                }
                                bundle.putBoolean("isCorrect", isCorrect);
                            }
                            // The bundle carries the task, plan task and teacher IDs; the next
                            // line casts mcontext to Activity and uses request code 1, so that
                            // activity's onActivityResult receives the outcome.
                            intent.putExtras(bundle);
                            ((Activity) mcontext).startActivityForResult(intent, 1);
                        }
                    }
                }
            });
        }
        if (holder.btnDocument.isClickable()) {
            holder.btnDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Documents are not opened in the app; the click only shows a toast pointing
                    // to the website.
                    RoastView.show(mcontext, "请登录www.learning-portal.example下载查看文档");
                }
            });
        }
        return convertView;
    }

    /**
     * Must be called before a watch click so the players receive a non-null ClassroomID.
     */
    public void setClassroomID(String Classroomid) {
        this.Classroomid = Classroomid;
    }

    /**
     * Despite the name, this posts rather than fetches: it pairs the stored user ID with the row's
     * coursewareInfoID and hands both to commitData.
     */
    public void getData(int position) {
        String userId = instanse.getUserId();
        String courseNumber = infolist.get(position).getCoursewareInfoID();
        commitData(userId, courseNumber);
    }

    /**
     * 提交观看记录
     */
    private void commitData(String userId, String courseNumber) {
        // Runs when the request finishes; it parses result.s as JSON and only prints the code,
        // changing no UI or list state.
        PostExecute postExecute = new PostExecute() {
            @Override
            public void onPostExecute(Object out) {
                HttpConnectTaskResult result = (HttpConnectTaskResult) out;
                WatchCourseResult resultWatch = new WatchCourseResult();
                Gson gson = new Gson();
                // TypeToken gives Gson the inner class's type for parsing.
                Type type = new TypeToken<CirleLessonInfoAdapter.WatchCourseResult>() {
                }.getType();
                resultWatch = gson.fromJson(result.s, type);
                System.out.println("code=" + resultWatch.getCode());
            }
        };
        // A new connection is created for each watch click.
        UserForStudentConnection conn = new UserForStudentConnection(mcontext);
        conn.submitWatchCourse(userId, courseNumber, postExecute);
    }

    /**
     * Response shape for the watch-record post; Gson fills only the code field.
     */
    class WatchCourseResult {
        private String code;

        public String getCode() {
            return this.code;
        }

        public void setCode(String value) {
            this.code = value;
        }

    }
}
