/*
 * Provides a live wallpaper that renders a min3d scene: a textured planet that spins, with thirty
 * small spheres drifting toward the camera. The engine passes itself to the Scene as its
 * controller, so the renderer calls initScene to build the objects and updateScene to advance
 * them. Each update reads the "effect" and "spinrate" preferences that the settings activity
 * writes, so changes take effect without a restart.
 */
package com.galmetia.redplanet3dlivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import min3d.Shared;
import min3d.Utils;
import min3d.core.Object3dContainer;
import min3d.core.Scene;
import min3d.interfaces.ISceneController;
import min3d.objectPrimitives.Box;
import min3d.objectPrimitives.Sphere;
import min3d.vos.Light;
import min3d.vos.TextureVo;

public class RedPlanet3DWallpaperService extends GLWallpaperService {
	public Handler _initSceneHander;
	public Handler _updateSceneHander;
	min3d.core.Renderer r;
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new MyEngine();
	}

	/**
	 * Implements ISceneController for the engine. initScene fills the arrays and textures that
	 * updateScene later reads, so it must run first.
	 */
	class MyEngine extends GLEngine implements ISceneController {

		public Scene scene;
		min3d.core.Renderer r;

		TextureVo texturered ;
		TextureVo textureyellow ;
		TextureVo textureneon;
		TextureVo texturebuble;
		TextureVo texturewhite;
	
		int _count = 0;
		Object3dContainer myredsphere;
		Object3dContainer[] myredspheres;
		Object3dContainer[] myyellowspheres;
		Object3dContainer _planet;

		private Box[] boxes;
		
		public MyEngine() {

			// The context is registered before the Scene and Renderer are created, and the
			// renderer is published through Shared before being attached.
			Shared.context(RedPlanet3DWallpaperService.this);

			scene = new Scene(this);
			
			r=new min3d.core.Renderer(scene);
			Shared.renderer(r);  
		
			setRenderer(r);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}

		private boolean _renderContinuously;
		@Override
		public void initScene() {

			Light lightA;
			lightA = new Light();

			// 0xffff0000 is opaque red in ARGB, so all three lights tint the scene red.
			lightA.ambient.setAll(0xffff0000);
			lightA.diffuse.setAll(0xffff0000);
			lightA.position.setAll(1, 10, 1);
			scene.lights().add(lightA);

			Light lightAz;
			lightAz = new Light();

			lightAz.ambient.setAll(0xffff0000);
			lightAz.position.setAll(1, 5, 20);
			scene.lights().add(lightAz);

			Light lightAq;
			lightAq = new Light();

			lightAq.diffuse.setAll(0xffff0000);
			lightAq.position.setAll(20, 20, 20);
			scene.lights().add(lightAq);

			
			Bitmap bitmapwhite = Utils.makeBitmapFromResourceId(R.drawable.white);
			// The white bitmap is registered under the id "buble", which the spheres refer to, and
			// is recycled right after registration.
			Shared.textureManager().addTextureId(bitmapwhite, "buble",false);
			bitmapwhite.recycle();
			
			texturered = new TextureVo("red");
			textureyellow = new TextureVo("yellow");
			textureneon = new TextureVo("neon");
			textureneon = new TextureVo("white");
			texturebuble = new TextureVo("buble");
			
			// Each sphere gets random x and y in [-10, 10). Depth steps by 8 per index, from -8
			// for i=0 down to -240 for i=29.
			myredspheres = new Object3dContainer[30];
			for (int i = 0; i < 30; i++) {

				Object3dContainer myredsphere= new Sphere(0.06f, 10, 10);
					
				myredsphere.position().y = (float) (-10+ (Math.random() * 20));
				myredsphere.position().x = (float) (-10+ (Math.random() * 20));	
				myredsphere.position().z =  (i+1)*-8;
				myredsphere.textures().addById("buble");
				myredsphere.vertexColorsEnabled(false);
				
				myredspheres[i] = myredsphere;
				
				scene.addChild(myredsphere);

			}
			
			_planet = new Sphere(1.2f, 30, 30);
			scene.camera().position.y = 2;
			scene.addChild(_planet);
			
			//Marsred
			Bitmap bitmap = Utils.makeBitmapFromResourceId(RedPlanet3DWallpaperService.this,R.drawable.marsred1024);
			// "jupiter" is only the key under which this texture is stored; the TextureVo below
			// refers to it by that key.
			Shared.textureManager().addTextureId(bitmap,"jupiter",false);
			bitmap.recycle();

			TextureVo t = new TextureVo("jupiter");
			_planet.textures().add(t);

			_count = 0;
		}

		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(RedPlanet3DWallpaperService.this);
		SharedPreferences.Editor editor=prefs.edit();
		
		@Override
		public void updateScene() {

			// When the effect is off, the spheres freeze where they are, but the planet keeps
			// rotating.
			if (prefs.getBoolean("effect", true)) {


			for (int i = 0; i < 30; i++) {
				myredsphere=myredspheres[i];
				myredsphere.textures().addReplace(texturebuble);
				// Each update moves a sphere 0.05 closer along z, so a sphere starting at -8 needs
				// 160 updates to cover 8 units. Once it passes the camera's z or the planet's z,
				// it jumps back to -40.
				myredsphere.position().z += 0.05;

				if (myredsphere.position().z > scene.camera().position.z) {
					myredsphere.position().z=-40;
					
				} else if (myredsphere.position().z > _planet.position().z) {
					myredsphere.position().z=-40;
				}					
			}
			}
			
			 // The rotation step per update equals the saved spin rate, which is 0.4 by default. A
			 // faster frame rate therefore spins the planet faster.
			 _planet.rotation().y+=prefs.getFloat("spinrate", 0.4f);		
			 _count++;
				

		}

		final Runnable _initSceneRunnable = new Runnable() {
			public void run() {

				onInitScene();
			}
		};

		final Runnable _updateSceneRunnable = new Runnable() {
			public void run() {

				onUpdateScene();
			}
		};

		/**
		 * Switches between drawing every frame and drawing only when a redraw is requested.
		 */
		public void renderContinuously(boolean b) {
			_renderContinuously = b;

			if (_renderContinuously) {
				setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			} else {
				setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			}
		}

		public void onInitScene() {
		};

		public void onUpdateScene() {
		};

		public GLSurfaceView _glSurfaceView;

		public void onDestroy() {
			super.onDestroy();

			// Drops the engine's renderer reference after the base class has shut down.
			r = null;

		}

		public Handler _initSceneHander = new Handler();
		public Handler _updateSceneHander = new Handler();

		/**
		 * Each of these four ISceneController getters returns null, not the handler or runnable
		 * fields above.
		 */
		@Override
		public Handler getInitSceneHandler() {
			return null;
		}

		@Override
		public Runnable getInitSceneRunnable() {
			return null;
		}

		@Override
		public Handler getUpdateSceneHandler() {
			return null;
		}

		@Override
		public Runnable getUpdateSceneRunnable() {
			return null;
		}

	}

}
