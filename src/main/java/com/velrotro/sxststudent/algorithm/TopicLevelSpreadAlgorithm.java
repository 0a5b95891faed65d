/*
 * Plans a 10-question set across ad_id entries. It loads the A/B/C difficulty counts for ho_level
 * from preferences and gives each selectable entry a share of 10 weighted by 5 minus its level.
 * adIdList receives one ad_id per question; it is then shuffled, and A, B and C counts are handed
 * out by shuffled position. Results are written into the beans of adIdLevelList (num and the topic
 * A/B/C counts). An entry already at max_score can be chosen only if it is its own second ad_id
 * and the helper reports new topics for it.
 */
package com.velrotro.sxststudent.algorithm;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.entity.TopicLevelSpreadBean;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;

import java.util.ArrayList;
import java.util.Random;

public class TopicLevelSpreadAlgorithm {

    /**
     * Turns a level into a weight, 5 - level: level 0 weighs 5, level 4 weighs 1, and level 5
     * weighs 0.
     */
    private static final int ASSIST_VALUE = 5;
    /**
     * The first a_num shuffled questions are A, the next b_num are B, and the next c_num are C.
     */
    private int a_num;
    private int b_num;
    private int c_num;
    private int max_score;
    private int ho_level;
    private String doneTopicHoids;
    /**
     * Remains null when adIdLevelList is empty or max_score is not positive, in which case
     * doRandomTopicList does nothing.
     */
    private ArrayList<Integer> adIdList;
    private ArrayList<TopicLevelSpreadBean> adIdLevelList;
    private TFastTopicHelper mTFastTopicHelper;
    /**
     * Maps ad_id to bean for statistic(); if an ad_id is repeated, the last bean with it wins.
     */
    private SparseArray<TopicLevelSpreadBean> adIdLevelSparseArray;

    public ArrayList<TopicLevelSpreadBean> getAdIdLevelList() {
        return adIdLevelList;
    }

    public TopicLevelSpreadAlgorithm(int minLevel, ArrayList<TopicLevelSpreadBean> adIdLevelList, String doneTopicHoids) {
        ho_level = minLevel;
        this.adIdLevelList = adIdLevelList;
        this.doneTopicHoids = doneTopicHoids;
        mTFastTopicHelper = TFastTopicHelper.newInstance();
    }

    /**
     * The order is required: max_score must be loaded before the chapter spread checks it, and
     * adIdList must be filled before it is shuffled.
     */
    public void doTopicLevelSpread() {
        doTopicLevelSpreadIml();
        doChapterLevelSpread();
        doRandomTopicList();//生成完整的根据adId的题目分布的列表，并且统计各个adId的题目的难度情况
    }


    private void doRandomTopicList() {
        if (adIdList == null) {
            return;
        }
        ArrayList<Integer> randomList = randomSpread(adIdList);
        statistic(randomList);
    }

    private void doTopicLevelSpreadIml() {
        String upLevelRuleNew = PreferenceUtil.getUpLevelRule(MainApplication.getXHApplication(), ho_level);
        max_score = PreferenceUtil.getUpLevelRuleMaxScore(MainApplication.getXHApplication());
        String[] uplevelRuleNews = upLevelRuleNew.split(",");
        // When the rule has fewer than three comma-separated parts, it falls back to 4 A, 6 B and
        // 0 C; a part that does not parse as a number becomes 0.
        if (uplevelRuleNews.length < 3) {
            a_num = 4;
            b_num = 6;
            c_num = 0;
        } else {
            a_num = NumberUtils.toInt(uplevelRuleNews[0], 0);
            b_num = NumberUtils.toInt(uplevelRuleNews[1], 0);
            c_num = NumberUtils.toInt(uplevelRuleNews[2], 0);
        }
    }

    /**
     * Prints 1 and then 2. The first cast applies to topicNum only, so 20 / 12 is integer
     * division; the second expression rounds 1.67.
     */
    public static void main(String[] argc) {
        int tmp = 2;
        float topicNum = 10;
        int sum = 12;
        int actualNum = (int) topicNum * tmp / sum;
        System.out.println(actualNum);

        int actualNum2 = Math.round(tmp * topicNum / sum);
        System.out.println(actualNum2);
    }

    private void doChapterLevelSpread() {
        if (!Util.isListEmpty(adIdLevelList)) {
            if (max_score <= 0) {
                return;
            }
            int topicNum = 10;
            int sum = 0;
            int weightSum = 0;
            adIdLevelSparseArray = new SparseArray<>(topicNum);
            ArrayList<TopicLevelSpreadBean> selectableBeanList = new ArrayList<>(topicNum);
            adIdList = new ArrayList<>(topicNum);
            TopicLevelSpreadBean lastBean = null;
            for (int i = 0; i < adIdLevelList.size(); i++) {
                TopicLevelSpreadBean bean = adIdLevelList.get(i);
                adIdLevelSparseArray.put(bean.getAd_id(), bean);
                int score = bean.getScore();
                // An entry below max_score counts in both sum and weightSum, and lastBean tracks
                // the last such entry so that it can absorb the rounding remainder.
                if (score < max_score) {
                    lastBean = bean;
                    selectableBeanList.add(bean);
                    int level = bean.getLevel();
                    int tmp = ASSIST_VALUE - level;
                    sum += tmp;
                    weightSum += tmp;
                } else if (bean.getAd_id() == bean.getSecondAdId()) {
                    //已达最高分的二级ad_id，有新题时才可选
                    String selectAdIdWithSub = getSelectAdIdWithSub(bean);
                    // Queried with the ad_id plus its sub ids; only a positive count makes the
                    // entry selectable, and that count is stored on the bean.
                    int newTopicNum = mTFastTopicHelper.queryNewTopicNum(selectAdIdWithSub, doneTopicHoids);
                    if (newTopicNum > 0) {
                        bean.setNewTopicNum(newTopicNum);
                        weightSum += ASSIST_VALUE - bean.getLevel();
                        selectableBeanList.add(bean);
                    }
                }
            }

            // weightSum is passed so that the shares also cover the full-score entries that have
            // new topics.
            if (sum != 0) {
                generateAdIdList(topicNum, weightSum, selectableBeanList, lastBean);
            } else {
                generateAdIdListWhenAllFullLevel(topicNum, selectableBeanList, lastBean);
            }
        }
    }

    @NonNull
    private String getSelectAdIdWithSub(TopicLevelSpreadBean bean) {
        String selectAdIdWithSub;
        if (Util.isListEmpty(bean.getSubAdIds())) {
            selectAdIdWithSub = String.valueOf(bean.getAd_id());
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(bean.getAd_id());
            for (int j = 0; j < bean.getSubAdIds().size(); j++) {
                stringBuilder.append(",").append(bean.getSubAdIds().get(j));
            }
            selectAdIdWithSub = stringBuilder.toString();
        }
        return selectAdIdWithSub;
    }

    //当各二级adId都已满级时，进行的题目分布
    private void generateAdIdListWhenAllFullLevel(int topicNum, ArrayList<TopicLevelSpreadBean> selectableBeanList, TopicLevelSpreadBean lastBean) {
        // Each entry gets round(10 / n). With 3 entries that is 3 each, totalling 9, and the 1
        // left over goes to the remainder step below. With 4 entries round(2.5) gives 3 each, so
        // the cap trims the fourth entry to 1.
        if (!Util.isListEmpty(selectableBeanList)) {
            int actualSum = 0;
            for (int i = 0; i < selectableBeanList.size(); i++) {
                TopicLevelSpreadBean bean = selectableBeanList.get(i);
                int tmp = 1;
                int actualNum = Math.round((float) tmp * topicNum / selectableBeanList.size());
                if (actualSum + actualNum > topicNum) {
                    actualNum = topicNum - actualSum;
                }
                actualSum += actualNum;
                bean.setNum(actualNum);
                for (int j = 0; j < actualNum; j++) {
                    adIdList.add(bean.getAd_id());
                }
            }
            if (actualSum < topicNum) {
                int tmpNum = topicNum - actualSum;
                // lastBean is null when no entry was below max_score; the last selectable entry
                // then takes the remainder.
                if (lastBean == null) {
                    lastBean = selectableBeanList.get(selectableBeanList.size() - 1);
                }
                lastBean.setNum(lastBean.getNum() + tmpNum);
                for (int j = 0; j < tmpNum; j++) {
                    adIdList.add(lastBean.getAd_id());
                }
            }

        }
    }

    //根据难度分布，二级adId的多少，进行题目的分布，并且填充分布到adIdList中
    private void generateAdIdList(int topicNum, int sum, ArrayList<TopicLevelSpreadBean> selectableBeanList, TopicLevelSpreadBean lastBean) {
        int actualSum = 0;
        for (int i = 0; i < selectableBeanList.size(); i++) {
            TopicLevelSpreadBean bean = selectableBeanList.get(i);
            int level = bean.getLevel();
            int tmp = ASSIST_VALUE - level;
            // Worked example: weights 4, 3 and 2 (sum 9) give round(4.44)=4, round(3.33)=3 and
            // round(2.22)=2, which is 9, and the remaining 1 is added to lastBean.
            int actualNum = Math.round((float) tmp * topicNum / sum);//使用四舍五入，增加语意的理解
            // Keeps the total at or below topicNum when rounding up overshoots, so later entries
            // can receive 0.
            if (actualSum + actualNum > topicNum) {
                actualNum = topicNum - actualSum;
            }
            actualSum += actualNum;
            bean.setNum(actualNum);
            for (int j = 0; j < actualNum; j++) {
                adIdList.add(bean.getAd_id());
            }
        }
        if (actualSum < topicNum) {
            int tmpNum = topicNum - actualSum;
            // sum != 0 means at least one entry was below max_score, which also set lastBean.
            assert lastBean != null;
            lastBean.setNum(lastBean.getNum() + tmpNum);
            for (int j = 0; j < tmpNum; j++) {
                adIdList.add(lastBean.getAd_id());
            }
        }
    }

    //对各个二级ad_id分布的题目进行随机分布，获取出现的题目的顺序随机集合
    private ArrayList<Integer> randomSpread(ArrayList<Integer> list) {
        // Repeatedly picks a random index among the remaining items and removes it. This empties
        // the passed list, which is adIdList itself.
        Random random = new Random();
        int num = list.size();
        ArrayList<Integer> randomList = new ArrayList<>();
        for (int i = num; i > 0; i--) {
            int j = random.nextInt(i);
            randomList.add(list.get(j));
            list.remove(j);
        }
        return randomList;
    }

    //根据随机的ad_id顺序，生成各个adId的难度分布情况
    private void statistic(ArrayList<Integer> randomList) {
        for (int i = 0; i < randomList.size(); i++) {
            Integer adId = randomList.get(i);
            TopicLevelSpreadBean bean = adIdLevelSparseArray.get(adId);
            // With a=4, b=6 and c=0, positions 0 to 3 become A and 4 to 9 become B. Positions
            // beyond a+b+c are counted as A, so every question gets a level.
            if (i < a_num) {
                bean.setTopic_a_num(bean.getTopic_a_num() + 1);
            } else if (i < a_num + b_num) {
                bean.setTopic_b_num(bean.getTopic_b_num() + 1);
            } else if (i < a_num + b_num + c_num) {
                bean.setTopic_c_num(bean.getTopic_c_num() + 1);
            } else {//防止漏题，进行的修正
                bean.setTopic_a_num(bean.getTopic_a_num() + 1);
            }
        }
    }

    @Override
    public String toString() {
        return displayCurrentSelectTopicInfo();
    }

    //打印出题调试数据
    public String displayCurrentSelectTopicInfo() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("难度分布:")
                .append("A(").append(a_num).append("),")
                .append("B(").append(b_num).append("),")
                .append("C(").append(c_num).append(")");

        for (int i = 0; i < adIdLevelList.size(); i++) {
            stringBuilder.append("====adId:").append(adIdLevelList.get(i).getAd_id()).append("(");
            stringBuilder.append("level: ").append(adIdLevelList.get(i).getLevel()).append(",");
            stringBuilder.append("num: ").append(adIdLevelList.get(i).getNum()).append(",");
            stringBuilder.append("A: ").append(adIdLevelList.get(i).getTopic_a_num()).append(",");
            stringBuilder.append("B: ").append(adIdLevelList.get(i).getTopic_b_num()).append(",");
            stringBuilder.append("C: ").append(adIdLevelList.get(i).getTopic_c_num()).append(")");
        }

        return stringBuilder.toString();
    }

    //打印出难度分布
    public String showTopicLevelSpread() {
        return "难度分布:A级" + a_num + "题 ,B级" + b_num + "题 ,C级" + c_num + "题";
    }


}
