// Stand-in for the host platform: an image, optionally linked.
package com.lorlevik.core.components.rendering.guicomponents;

public class IconComponent extends HTMLGuiComponent {
    private final String imageSrc;
    private String url;

    public IconComponent(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public static IconComponent getIconComponent(String imageSrc, String tooltip) {
        IconComponent icon = new IconComponent(imageSrc);
        icon.setTooltip(tooltip);
        return icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected String html() {
        StringBuilder sb = new StringBuilder("<img");
        attr(sb, "src", imageSrc);
        attr(sb, "alt", tooltip);
        String img = sb.append(attributes()).append('>').toString();
        if (url == null) {
            return img;
        }
        sb = new StringBuilder("<a");
        attr(sb, "href", url);
        return sb.append('>').append(img).append("</a>").toString();
    }

    @Override
    public String toString() {
        return tooltip != null ? tooltip : imageSrc;
    }
}
