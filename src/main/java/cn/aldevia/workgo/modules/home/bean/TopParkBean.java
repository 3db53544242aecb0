package cn.aldevia.workgo.modules.home.bean;

/**
 * Reply of /fr/content-headline/section/detail/{parkId}: the headline section of a park.
 */
public class TopParkBean {

    private String sectionName;

    public String getSectionName() {
        return sectionName;
    }
}
