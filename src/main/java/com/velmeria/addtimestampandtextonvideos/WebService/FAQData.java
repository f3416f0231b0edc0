/*
 * Holds one FAQ entry's id, question and answer and lets it travel inside an Intent or Bundle as a
 * Parcelable. The parcel constructor reads the three strings in the same order that writeToParcel
 * writes them. Adding or reordering a field therefore means changing both places alike. CREATOR is
 * what Android uses to rebuild single instances and arrays from a parcel.
 */
package com.velmeria.addtimestampandtextonvideos.WebService;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of the FAQ list (GET /1.0/faq.php); id is numeric text, sent back as faq_id with
 * the feedback.
 */
public class FAQData implements Parcelable {

    private String id;
    private String question;
    private String answer;

    protected FAQData(Parcel in) {
        id = in.readString();
        question = in.readString();
        answer = in.readString();
    }

    public static final Creator<FAQData> CREATOR = new Creator<FAQData>() {
        @Override
        public FAQData createFromParcel(Parcel in) {
            return new FAQData(in);
        }

        @Override
        public FAQData[] newArray(int size) {
            return new FAQData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(question);
        dest.writeString(answer);
    }
}
