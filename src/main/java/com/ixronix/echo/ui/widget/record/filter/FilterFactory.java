package com.ixronix.echo.ui.widget.record.filter;

import android.content.Context;

/**
 * The camera filters of the recording preview and encoder. Normal shows the camera as it is;
 * Blend lays a warm-to-cool gradient over it at 30% and darkens the edges; SoftLight soft-light
 * blends a warm tone into it; ToneCurve applies an S-shaped contrast curve to each channel.
 */
public class FilterFactory {

    public enum FilterType {
        Normal, Blend, SoftLight, ToneCurve
    }

    private static final String NORMAL =
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private static final String BLEND =
            "void main() {\n" +
            "    vec4 c = texture2D(sTexture, vTextureCoord);\n" +
            "    vec3 overlay = mix(vec3(1.0, 0.62, 0.32), vec3(0.32, 0.52, 1.0), vTextureCoord.y);\n" +
            "    vec2 d = (vTextureCoord - 0.5) * vec2(uSize.x / uSize.y, 1.0);\n" +
            "    float edge = smoothstep(0.35, 0.85, length(d));\n" +
            "    gl_FragColor = vec4(mix(c.rgb, overlay, 0.3) * (1.0 - 0.35 * edge), c.a);\n" +
            "}\n";

    private static final String SOFT_LIGHT =
            "void main() {\n" +
            "    vec4 c = texture2D(sTexture, vTextureCoord);\n" +
            "    vec3 a = c.rgb;\n" +
            "    vec3 b = vec3(0.86, 0.7, 0.52);\n" +
            "    vec3 dark = 2.0 * a * b + a * a * (1.0 - 2.0 * b);\n" +
            "    vec3 light = 2.0 * a * (1.0 - b) + sqrt(a) * (2.0 * b - 1.0);\n" +
            "    gl_FragColor = vec4(mix(dark, light, step(0.5, b)), c.a);\n" +
            "}\n";

    private static final String TONE_CURVE =
            "void main() {\n" +
            "    vec4 c = texture2D(sTexture, vTextureCoord);\n" +
            "    vec3 s = c.rgb * c.rgb * (3.0 - 2.0 * c.rgb);\n" +
            "    gl_FragColor = vec4(mix(c.rgb, s, 0.6), c.a);\n" +
            "}\n";

    /**
     * A new filter of type; a null type gives Normal.
     */
    public static CameraFilter createFilter(FilterType type, Context context) {
        if (type == null) {
            type = FilterType.Normal;
        }
        switch (type) {
            case Blend:
                return new CameraFilter(BLEND);
            case SoftLight:
                return new CameraFilter(SOFT_LIGHT);
            case ToneCurve:
                return new CameraFilter(TONE_CURVE);
            case Normal:
            default:
                return new CameraFilter(NORMAL);
        }
    }
}
