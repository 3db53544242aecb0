package cn.aldevia.workgo.domain;

/**
 * Reply of /fr/aboutUs/detail: the URL of the about page.
 */
public class AboutUs {
    private String aboutUs;

    public String getAboutUs() {
        return aboutUs;
    }
}
