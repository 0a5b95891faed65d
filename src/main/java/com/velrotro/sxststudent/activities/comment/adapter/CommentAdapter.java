/*
 * Renders a list of CommentEntity items as rows that each show a numbered question, an optional
 * listening button, the question body and the student's answer. onBindViewHolder runs three steps
 * in order: set up the listening button, attach the question content, then fill the answer area.
 * Question views are built once per hoId through ProblemUtils and kept in a SparseArray shared
 * across bindings, so a recycled row reattaches the cached view instead of rebuilding it. Types 0,
 * 2 and 3 show answers as text; type 1 shows handwriting, drawn from stroke data or from a bitmap
 * found by an MD5 key.
 */
package com.velrotro.sxststudent.activities.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.activities.comment.entity.CommentEntity;
import com.velrotro.sxststudent.algorithm.BigDataAlgorithm;
import com.velrotro.sxststudent.util.MFileUtil;
import com.velrotro.sxststudent.util.ProblemUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.xh_sxstshared.cwp.CwpHelper;
import com.velrotro.velrotroAppInterface.CallBack;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;
import com.velrotro.zhitongyundotitle.util.PlotImageUtil;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context mContext;
    private List<CommentEntity> mEntities;
    /**
     * Question views keyed by hoId; entries stay until refresh, so one cached topic may move
     * between recycled rows.
     */
    private SparseArray<DoBaseTopic> mDoBaseTopicSparseArray;
    /**
     * Used only by the listening button's click handler to open the courseware list dialog.
     */
    private CwpHelper cwpHelper;

    /**
     * The list is kept by reference and read at bind time, so a later change to it appears only
     * after a rebind.
     */
    public CommentAdapter(Activity context, ArrayList<CommentEntity> commentEntities) {
        mContext = context;
        mEntities = commentEntities;
        mDoBaseTopicSparseArray = new SparseArray<>();
        cwpHelper = new CwpHelper(context);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_view, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position) {
        // Numbering is 1-based, so position 0 is labelled as question 1.
        holder.mTvCount.setText("第" + (position + 1) + "题");

        CommentEntity entity = mEntities.get(position);
        showListenImg(holder.mImglisten, entity.getZuotiProblem());
        showTopic(holder, entity);

        setAnswerData(holder, entity);
    }


    /**
     * 听力音频播放按钮
     */
    private void showListenImg(ImageView listeningIv, ZuotiProblem problem) {
        // The click handler reads the problem from the tag when clicked, so a recycled view always
        // opens the problem from its latest bind.
        listeningIv.setTag(problem);
        listeningIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cwpHelper != null && v.getTag() != null) {
                    ZuotiProblem problem = (ZuotiProblem) v.getTag();
                    if (problem != null) {
                        cwpHelper.showCwpListDialog(problem, Util.getNetEntity(mContext), null);
                    }
                }
            }
        });

        // INVISIBLE rather than GONE keeps the button's space, so rows without audio keep the same
        // layout.
        if (problem != null && !problem.getCourseWareFile().equals("")) {
            listeningIv.setVisibility(View.VISIBLE);
        } else {
            listeningIv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 展示题目
     */
    private void showTopic(CommentViewHolder holder, CommentEntity entity) {
        int ho_id = entity.getHoId();
        DoBaseTopic doBaseTopic = mDoBaseTopicSparseArray.get(ho_id);
        // Clears the previous question so a recycled row never shows two question views.
        holder.mLayoutContent.removeAllViews();
        if (doBaseTopic == null) {
            // The first bind of an hoId builds the view straight into this row's layout and caches
            // it.
            doBaseTopic = createDoBaseTopicFromDB(entity, holder.mLayoutContent);

            mDoBaseTopicSparseArray.put(ho_id, doBaseTopic);//存放
        } else {
            // Later binds reattach the cached topic to this row rather than rebuilding it.
            doBaseTopic.addWebViewAfterRemoveParentView(holder.mLayoutContent);
        }
    }


    /**
     * 拼装题目
     */
    private DoBaseTopic createDoBaseTopicFromDB(CommentEntity entity, LinearLayout layout) {
        return ProblemUtils.showProblemContent(mContext, entity.getZuotiProblem(), layout);
    }


    /**
     * @desc 答案部分
     */
    private void setAnswerData(CommentViewHolder holder, CommentEntity entity) {
        // Index 0 holds the main answer; with an empty list the answer stays "".
        String answer = "";
        if (!Util.isListEmpty(entity.getUsAnswer())) {
            answer = entity.getUsAnswer().get(0);
        }
        if (entity.getAnswerType() == 0) {
            String answerStr = "";
            // A literal "null" string counts as no answer, so no label is shown.
            if (!TextUtils.isEmpty(answer) && !answer.equals("null")) {
                answerStr = String.format(Locale.getDefault(), "答案:%s", answer);
            }
            holder.mTvAnswer.setText(answerStr);
            holder.mTvAnswer.setVisibility(View.VISIBLE);
            holder.mLayoutAnswer.setVisibility(View.GONE);
        } else if (entity.getAnswerType() == 1) {//是手写
            holder.mTvAnswer.setVisibility(View.GONE);
            holder.mLayoutAnswer.setVisibility(View.VISIBLE);
            // Clears answers left by a previous bind of this recycled row.
            holder.mLayoutAnswer.removeAllViews();// 手写流，如果有多个小题，则从第二个开始是小题内容
            // With an empty main answer nothing is shown, and sub-question answers are skipped
            // too, since that call sits inside this check.
            if (!TextUtils.isEmpty(answer)) {
                // On the cleared layout this slot is numbered 1, which later allows the plot image
                // overlay.
                LinearLayout layout = addHandwriteLayoutChild(holder.mLayoutAnswer);
                if (entity.getZuotiProblem() != null) {
                    // The problem's answerImage is passed only for the main answer; sub-question
                    // slots get null.
                    downloadDataByMD5(layout, answer, entity.getZuotiProblem().getAnswerImage());
                }

                if (entity.getSubTopicNum() > 1) {
                    dealUploadContentSubTopic(holder, entity.getUsAnswer(), true);
                }
            }
        } else if (entity.getAnswerType() == 2 || entity.getAnswerType() == 3) {
            //如果是图片  或者录音，把答案按照文字处理
            holder.mTvAnswer.setVisibility(View.GONE);
            holder.mLayoutAnswer.setVisibility(View.VISIBLE);
            holder.mLayoutAnswer.removeAllViews();// 答案，如果有多个小题则从第二个答案开始为小题答案

            // Types 2 and 3 reuse the numbered slot layout but place the answer as plain text in
            // its frame.
            FrameLayout itemChildLayout = addHandwriteLayoutChild(holder.mLayoutAnswer).findViewById(R.id.item_child_layout);

            TextView txtView = new TextView(mContext);
            if (TextUtils.isEmpty(answer) || answer.equals("null")) {
                txtView.setText("");
            } else {
                txtView.setText(answer);
            }

            itemChildLayout.addView(txtView);

            if (entity.getSubTopicNum() > 1) {
                dealUploadContentSubTopic(holder, entity.getUsAnswer(), false);
            }

        }
    }


    /**
     * 给viewGroup创建小题的父组件
     */
    private LinearLayout addHandwriteLayoutChild(LinearLayout viewGroup) {
        // Each slot is numbered from the current child count, e.g. an empty layout gives (1), the
        // next call gives (2).
        LinearLayout itemLayout = (LinearLayout) View.inflate(mContext, R.layout.item_subtopic_stu_answer, null);
        int FirstInteger = viewGroup.getChildCount() + 1;
        // The slot number is stored as a tag so the image methods can tell the first slot from the
        // others.
        itemLayout.setTag(R.id.tag_first, FirstInteger);

        // 设置子小题的序号
        TextView textView = (TextView) itemLayout.findViewById(R.id.item_no);
        textView.setText("(" + FirstInteger + ")");

        viewGroup.addView(itemLayout);//添加小题的父组件

        return itemLayout;
    }


    /**
     * A value that is not a valid MD5 is treated as stroke data and drawn at once; an MD5 value is
     * loaded from memory or a local file, or else downloaded.
     */
    private void downloadDataByMD5(LinearLayout layout, String answerMD5, final String answerImage) {
        if (!Util.isValidMd5(answerMD5)) {
            showHandWriteBitmap2(layout, answerMD5, answerImage);
        } else {
            BigDataAlgorithm bigDataAlgorithm = new BigDataAlgorithm(mContext, answerMD5);
            // The target layout travels with the loader object, so the asynchronous callback can
            // find where to draw.
            bigDataAlgorithm.setObj(layout);

            if (bigDataAlgorithm.exsitBitmapContent() || bigDataAlgorithm.judgeLocalFileExist()) {
                showHandWriteBitmap(bigDataAlgorithm, answerImage);
            } else {
                bigDataAlgorithm.downloadByHttpDevelopmentKit(new CallBack() {
                    @Override
                    public void back(int i, int i1, Object o) {
                        // Only a result code of 0 draws the image; any other code leaves the slot
                        // empty.
                        if (i == 0) {
                            BigDataAlgorithm bAlgorithm = (BigDataAlgorithm) o;
                            showHandWriteBitmap(bAlgorithm, answerImage);
                        }
                    }
                });
            }
        }
    }

    /**
     * 展示手写图片
     */
    private void showHandWriteBitmap(BigDataAlgorithm bigDataAlgorithm, String answerImage) {
        // The target layout is recovered from the loader, the same object set through setObj
        // before the lookup.
        LinearLayout layout = (LinearLayout) bigDataAlgorithm.getObj();

        int FirstInteger = 0;
        if (layout.getTag(R.id.tag_first) != null) {
            FirstInteger = (int) layout.getTag(R.id.tag_first);
        }

        FrameLayout frameLayout = layout.findViewById(R.id.item_child_layout);

        ImageView mAnswerImg = new ImageView(mContext);
        mAnswerImg.setImageBitmap(bigDataAlgorithm.getBitmapContent());

        // The plot image is added before the answer image, and a FrameLayout draws later children
        // on top, so the handwriting overlays the plot.
        if (FirstInteger == 1 && !TextUtils.isEmpty(answerImage)) {
            ImageView plotImageView = PlotImageUtil.buildPlotImageView(mContext);
            frameLayout.addView(plotImageView);
            MFileUtil.showPlotByAnswerImage(mContext, answerImage, plotImageView);
        }

        frameLayout.addView(mAnswerImg);
    }


    /**
     * 展示手写图片
     */
    private void showHandWriteBitmap2(LinearLayout layout, String answerMD5, final String answerImage) {
        // An empty value adds nothing to the slot.
        if (!TextUtils.isEmpty(answerMD5)) {

            int FirstInteger = 0;
            if (layout.getTag(R.id.tag_first) != null) {
                FirstInteger = (int) layout.getTag(R.id.tag_first);
            }

            FrameLayout frameLayout = (FrameLayout) layout.findViewById(R.id.item_child_layout);

            ImageView mAnswerImg = new ImageView(mContext);
            // The strokes are rendered into a HandWritingView and its bitmap is shown in a plain
            // ImageView.
            HandWritingView handWritingView = HandWritingViewHelper.getHandWriteViewByStroke(mContext, answerMD5);
            Bitmap bitmap = handWritingView.getBitmap();
            mAnswerImg.setImageBitmap(bitmap);

            if (FirstInteger == 1 && !TextUtils.isEmpty(answerImage)) {
                ImageView plotImageView = PlotImageUtil.buildPlotImageView(mContext);
                frameLayout.addView(plotImageView);
                MFileUtil.showPlotByAnswerImage(mContext, answerImage, plotImageView);
            }

            frameLayout.addView(mAnswerImg);
        }
    }


    // 处理小题答案（从第二个答案开始），手写答案加载手写图片，其他按文字显示
    private void dealUploadContentSubTopic(CommentViewHolder viewHolder, ArrayList<String> usAnswerList, boolean
            isHandWriteData) {
        // A null or empty list adds nothing; the loop starts at index 1 because the caller has
        // already shown index 0.
        if (usAnswerList == null || usAnswerList.size() == 0) {
            return;
        }

        int len = usAnswerList.size();
        for (int i = 1; i < len; i++) {
            LinearLayout childView = addHandwriteLayoutChild(viewHolder.mLayoutAnswer);

            if (isHandWriteData) {
                // Sub-question slots pass null for answerImage, so they never get a plot overlay.
                downloadDataByMD5(childView, usAnswerList.get(i), null);
            } else {
                FrameLayout frameLayout = (FrameLayout) childView.findViewById(R.id.item_child_layout);

                TextView txtView = new TextView(mContext);
                String answer = usAnswerList.get(i);
                if (TextUtils.isEmpty(answer) || answer.equals("null")) {
                    txtView.setText("");
                } else {
                    txtView.setText(answer);
                }

                frameLayout.addView(txtView);
            }

        }

    }


    @Override
    public int getItemCount() {
        // A null list is treated as having no items.
        return mEntities == null ? 0 : mEntities.size();
    }


    public void refresh(List<CommentEntity> newList) {
        this.mEntities = newList;
        // The cache is keyed only by hoId, so it is released and dropped along with the old list.
        // Otherwise a new list that reuses an hoId would show the old topic.
        for (int i = 0; i < mDoBaseTopicSparseArray.size(); i++) {
            DoBaseTopic cachedTopic = mDoBaseTopicSparseArray.valueAt(i);
            if (cachedTopic != null) {
                cachedTopic.onDestroy();
            }
        }
        mDoBaseTopicSparseArray.clear();
        // Every row is rebound, so each question view is rebuilt and cached again.
        notifyDataSetChanged();
    }


    /**
     * Holds the five views looked up once from item_comment_view, so binding needs no further
     * findViewById calls.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        //答案
        private TextView mTvAnswer;
        //听力音频按钮
        private ImageView mImglisten;
        //题号
        private TextView mTvCount;
        // WebView题目
        private LinearLayout mLayoutContent;
        // 手写或者小题答案时
        private LinearLayout mLayoutAnswer;

        public CommentViewHolder(View itemView) {
            super(itemView);
            mTvAnswer = itemView.findViewById(R.id.tv_answer);
            mImglisten = itemView.findViewById(R.id.listening_iv);
            mTvCount = itemView.findViewById(R.id.wrong_txt_topic_index);
            mLayoutContent = itemView.findViewById(R.id.layout_content);
            mLayoutAnswer = itemView.findViewById(R.id.layout_answer);
        }
    }
}
