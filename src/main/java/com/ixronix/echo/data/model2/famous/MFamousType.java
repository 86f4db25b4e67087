/*
 * Describes a category of famous users with a numeric type, a title, a name, a picture and an
 * optional sub-type list. It can be built from a FamousType, in which case each sub-type becomes a
 * child MFamousType that carries the parent's type number and the sub-type value as a string. It
 * implements TextWithUrl by returning the picture as the URL and the title as the text.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.echo.ui.comm.holder.HorizontalTypeHolder;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.channel.TextWithUrl;

import java.util.ArrayList;

/** 达人分类 */
public class MFamousType extends BaseModel  implements TextWithUrl, HorizontalTypeHolder.IHorizentalType {
    public static int EchoStar = 6;  // 明星
    public static int EchoRecommend = 5;// 编辑推荐
    private int famous_type;
    private String name;
    public int drawableRes;
    private String famous_type_title;
    public int selected;
    private String pic;
    private ArrayList<MFamousType> famous_sub_type_list;
    private String famous_sub_type;

    public MFamousType(FamousType famousType) {
        // The label goes into both name and famous_type_title, so getName and getText agree after
        // this constructor.
        id = famousType.id;
        famous_type = famousType.getValue();
        famous_type_title = famousType.getLabel();
        name = famousType.getLabel();
        pic = famousType.getPic();
        // Sub-types are built only when the source list is non-null; otherwise
        // famous_sub_type_list stays null rather than empty.
        if (famousType.getFamous_sub_types() != null) {
            famous_sub_type_list = new ArrayList<>();
            for (FamousType sub : famousType.getFamous_sub_types()) {
                MFamousType type = new MFamousType();
                // Each child gets the parent's famous_type rather than its own value, which is
                // stored as text in famous_sub_type; the child's title and pic stay null.
                type.setFamous_type(famous_type);
                type.famous_sub_type = "" + sub.getValue();
                type.name = sub.getLabel();
                famous_sub_type_list.add(type);
            }
        }
    }

    public ArrayList<MFamousType> getFamous_sub_type_list() {
        return famous_sub_type_list;
    }

    public void setFamous_sub_type_list(ArrayList<MFamousType> famous_sub_type_list) {
        this.famous_sub_type_list = famous_sub_type_list;
    }

    /**
     * Sets only the type number, so name, title, pic and the sub-type list stay null.
     */
    public MFamousType(int famous_type) {
        this.famous_type = famous_type;
    }

    public MFamousType() {
    }

    public int getSelected() {
        return selected;
    }

    public void setFamous_type(int famous_type) {
        this.famous_type = famous_type;
    }

    public int getFamous_type() {
        return famous_type;
    }

    public String getPic() {
        return pic;
    }

    public String getFamous_type_title() {
        return famous_type_title;
    }

    public void setFamous_type_title(String famous_type_title) {
        this.famous_type_title = famous_type_title;
    }

    @Override
    public String getUrl() {
        return pic;
    }

    /**
     * Text comes from famous_type_title, not name, so a child built in the first constructor
     * returns null here even though its name is set.
     */
    @Override
    public String getText() {
        return famous_type_title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamous_sub_type() {
        return famous_sub_type;
    }
}
