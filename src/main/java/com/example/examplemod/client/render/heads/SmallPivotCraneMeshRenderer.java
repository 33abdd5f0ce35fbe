/*
 * Draws the small pivot crane head from a JSON model that is read once and kept as a flat list of
 * textured quads. Cube elements become six quads each, and mesh faces are fan-split into quads
 * with a repeated last vertex; each quad keeps the index of its source element. On every render,
 * quads from elements 7 to 10 are tilted and stretched, and those from 11 to 17 are swung by the
 * pitch. Each quad gets its own pose push and is written to a cutout, no-cull buffer for the
 * texture chosen by its colour number.
 */
package com.example.examplemod.client.render.heads;

import com.example.examplemod.TorchCannon;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders the supplied Small Crain Head mesh from its JSON source. Each
 * element's colour index selects the texture used for its faces.
 */
public final class SmallPivotCraneMeshRenderer {
    private static final ResourceLocation SOURCE =
            ResourceLocation.fromNamespaceAndPath("torchcannon", "models/source/small_crain_head.mesh.json");
    /**
     * Null until the first render. After that the same list is reused, even an empty or partial
     * one left by a failed load, which is not retried.
     */
    private static List<Quad> mesh;

    private SmallPivotCraneMeshRenderer() {}

    public static void render(PoseStack pose,
                              MultiBufferSource buffers,
                              int light,
                              int overlay,
                              float pitch) {
        if (mesh == null) mesh = load();
        for (Quad quad : mesh) {
            pose.pushPose();
            // A separate push and pop per quad keeps one quad's transform off the next.
            if (isMovingBody(quad.element)) {
                rotateAroundShaft(pose, pitch);
            } else if (isPiston(quad.element)) {
                animatePiston(pose, quad.element, pitch);
            }
            VertexConsumer out = buffers.getBuffer(RenderType.entityCutoutNoCull(material(quad.colour)));
            draw(out, pose.last(), quad, light, overlay);
            pose.popPose();
        }
    }

    private static boolean isMovingBody(int element) {
        return element >= 11 && element <= 17;
    }

    private static boolean isPiston(int element) {
        return element >= 7 && element <= 10;
    }

    // Pitches mesh elements 11-17 about the shaft axis.
    private static void rotateAroundShaft(PoseStack pose, float pitch) {
        pose.translate(0.5F, 0.75F, 0.78125F);
        pose.mulPose(new Quaternionf().rotateX((float) Math.toRadians(pitch)));
        pose.translate(-0.5F, -0.75F, -0.78125F);
    }

    // Tilts and stretches piston elements 7-10 about their base as the pitch grows.
    private static void animatePiston(PoseStack pose, int element, float pitch) {
        // Pivots: elements 7 and 9 sit at x 13/16, and 8 and 10 at 3/16. Elements 7 and 8 sit at z
        // 0.5, and 9 and 10 at z 7/8. At pitch 90, element 7 stretches by 1 + 0.5 × 0.22 = 1.11
        // and element 9 by 1.17, and both tilt 49.5 degrees.
        float x = element == 7 || element == 9 ? 13.0F / 16.0F : 3.0F / 16.0F;
        float z = element <= 8 ? 0.5F : 7.0F / 8.0F;
        float stretch = 1.0F + Math.abs(pitch) / 180.0F * (element <= 8 ? 0.22F : 0.34F);
        pose.translate(x, 0.25F, z);
        pose.mulPose(new Quaternionf().rotateX((float) Math.toRadians(pitch * 0.55F)));
        pose.scale(1.0F, stretch, 1.0F);
        pose.translate(-x, -0.25F, -z);
    }

    private static List<Quad> load() {
        List<Quad> result = new ArrayList<>();
        try {
            Resource resource = Minecraft.getInstance().getResourceManager().getResource(SOURCE).orElseThrow();
            try (Reader reader = resource.openAsReader()) {
                // Each element's position in this array becomes the index that the piston and
                // shaft ranges test.
                JsonArray elements = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("elements");
                for (int elementIndex = 0; elementIndex < elements.size(); elementIndex++) {
                    JsonObject element = elements.get(elementIndex).getAsJsonObject();
                    // Elements with no colour use 6, which material maps to gunmetal.
                    int colour = element.has("color") ? element.get("color").getAsInt() : 6;
                    if ("mesh".equals(element.get("type").getAsString())) {
                        addMesh(result, element, colour, elementIndex);
                    } else {
                        addCube(result, element, colour, elementIndex);
                    }
                }
            }
        } catch (Exception error) {
            TorchCannon.LOGGER.error("Could not load supplied Small Crain Head mesh", error);
        }
        return result;
    }

    private static void addMesh(List<Quad> output, JsonObject element, int colour, int elementIndex) {
        Map<String, float[]> vertices = new HashMap<>();
        for (Map.Entry<String, JsonElement> vertex : element.getAsJsonObject("vertices").entrySet()) {
            float[] position = vector(vertex.getValue().getAsJsonArray());
            vertices.put(vertex.getKey(), point(position[0], position[1], position[2]));
        }
        for (Map.Entry<String, JsonElement> faceEntry : element.getAsJsonObject("faces").entrySet()) {
            JsonObject face = faceEntry.getValue().getAsJsonObject();
            JsonArray names = face.getAsJsonArray("vertices");
            JsonObject uvs = face.getAsJsonObject("uv");
            if (names.size() < 3) continue;
            // An n-sided face becomes n-2 triangles fanned from its first vertex, each stored as a
            // quad with a repeated last vertex. A face ABCD gives (A,B,C,C) and (A,C,D,D).
            for (int i = 1; i < names.size() - 1; i++) {
                int[] indices = {0, i, i + 1, i + 1};
                float[][] points = new float[4][3];
                float[][] coords = new float[4][2];
                for (int v = 0; v < 4; v++) {
                    String name = names.get(indices[v]).getAsString();
                    points[v] = vertices.get(name);
                    JsonArray uv = uvs.getAsJsonArray(name);
                    // UVs are stored in 0 to 16 pixels in the JSON, and dividing by 16 gives the 0
                    // to 1 range.
                    coords[v] = new float[] {uv.get(0).getAsFloat() / 16.0F, uv.get(1).getAsFloat() / 16.0F};
                }
                output.add(new Quad(points, coords, colour, elementIndex));
            }
        }
    }

    private static void addCube(List<Quad> output, JsonObject element, int colour, int elementIndex) {
        float[] from = vector(element.getAsJsonArray("from"));
        float[] to = vector(element.getAsJsonArray("to"));
        // Indices 0 to 3 go round the z = from face, and 4 to 7 repeat that order at z = to.
        float[][] corners = {
                point(from[0], from[1], from[2]), point(to[0], from[1], from[2]),
                point(to[0], to[1], from[2]), point(from[0], to[1], from[2]),
                point(from[0], from[1], to[2]), point(to[0], from[1], to[2]),
                point(to[0], to[1], to[2]), point(from[0], to[1], to[2])
        };
        // Faces run z-from, z-to, x-from, x-to, y-to, y-from. Each is wound so that draw's cross
        // product points outward when to exceeds from, so {1, 0, 3, 2} gives -Z.
        int[][] faces = {
                {1, 0, 3, 2}, {4, 5, 6, 7}, {0, 4, 7, 3},
                {5, 1, 2, 6}, {3, 7, 6, 2}, {0, 1, 5, 4}
        };
        // Every cube face spans the whole texture, since no UVs are read from cube elements.
        float[][] uv = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int[] face : faces) output.add(new Quad(new float[][] {
                corners[face[0]], corners[face[1]], corners[face[2]], corners[face[3]]
        }, uv, colour, elementIndex));
    }

    /**
     * The normal uses only the first three points, which never include a fan quad's repeated
     * vertex, and is turned with the pose. White vertex colour leaves the texture unchanged.
     */
    private static void draw(VertexConsumer out, PoseStack.Pose last, Quad quad, int light, int overlay) {
        Vector3f edge1 = new Vector3f(quad.points[1][0] - quad.points[0][0],
                quad.points[1][1] - quad.points[0][1], quad.points[1][2] - quad.points[0][2]);
        Vector3f edge2 = new Vector3f(quad.points[2][0] - quad.points[0][0],
                quad.points[2][1] - quad.points[0][1], quad.points[2][2] - quad.points[0][2]);
        Vector3f normal = last.normal().transform(edge1.cross(edge2)).normalize();
        for (int i = 0; i < 4; i++) {
            out.addVertex(last.pose(), quad.points[i][0], quad.points[i][1], quad.points[i][2])
                    .setColor(255, 255, 255, 255)
                    .setUv(quad.uv[i][0], quad.uv[i][1])
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(normal.x, normal.y, normal.z);
        }
    }

    private static float[] vector(JsonArray values) {
        return new float[] {values.get(0).getAsFloat(), values.get(1).getAsFloat(), values.get(2).getAsFloat()};
    }

    private static float[] point(float x, float y, float z) {
        // Model pixels become block units with x and z centred: x = -8 maps to 0, x = 8 maps to 1,
        // and y = 16 maps to 1.
        return new float[] {(x + 8.0F) / 16.0F, y / 16.0F, (z + 8.0F) / 16.0F};
    }

    private static ResourceLocation material(int index) {
        // Colour numbers 2, 6, 7, 8 and any unlisted value fall back to gunmetal.
        String name = switch (index) {
            case 0 -> "dark_metal";
            case 1 -> "iron";
            case 3 -> "copper";
            case 4 -> "brass";
            case 5 -> "aged_brass";
            case 9 -> "dark_wood";
            default -> "gunmetal";
        };
        return ResourceLocation.fromNamespaceAndPath("torchcannon", "textures/block/" + name + ".png");
    }

    private static int[] colour(int index) {
        return switch (index) {
            case 0 -> new int[] {62, 68, 73};
            case 1 -> new int[] {119, 139, 145};
            case 3 -> new int[] {184, 92, 69};
            case 4 -> new int[] {190, 153, 78};
            case 5 -> new int[] {117, 84, 119};
            case 9 -> new int[] {91, 67, 43};
            default -> new int[] {138, 164, 181};
        };
    }

    /**
     * points and uv hold four entries in drawing order, and element is the source JSON index that
     * selects the animation.
     */
    private record Quad(float[][] points, float[][] uv, int colour, int element) {}
}
