/*
 * Runs an OpenGL live wallpaper in which each engine builds a min3d scene: four textured walls
 * around twenty bubble spheres that drift toward the camera. The engine constructor stores the
 * context and a renderer over the scene in Shared and selects continuous rendering. The engine is
 * passed to the Scene as its controller. Its initScene loads textures into the shared texture
 * manager and builds the objects, and its updateScene moves the spheres, sends back those that
 * pass the camera and now and then shows one in red.
 */
package com.galmetia.redplanet3dlivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import java.util.Random;

import min3d.Shared;
import min3d.Utils;
import min3d.core.Object3dContainer;
import min3d.core.Scene;
import min3d.interfaces.ISceneController;
import min3d.objectPrimitives.Box;
import min3d.objectPrimitives.Rectangle;
import min3d.objectPrimitives.Sphere;
import min3d.vos.Color4;
import min3d.vos.Light;
import min3d.vos.TextureVo;

public class MyWallpaperService extends GLWallpaperService {

	public Handler _initSceneHander;
	public Handler _updateSceneHander;
	min3d.core.Renderer r;

	@Override
	public WallpaperService.Engine onCreateEngine() {

		return new MyEngine();
	}

	/**
	 * Acts both as the wallpaper's GL engine and as the ISceneController handed to its own Scene.
	 * That lets the scene reach initScene and updateScene on this object.
	 */
	class MyEngine extends GLWallpaperService.GLEngine implements ISceneController{
		Object3dContainer _planet;
		Handler myhandler = new Handler();
		TextureVo texturered;
		TextureVo textureyellow;
		TextureVo textureneon;
		TextureVo texturewhite;
		TextureVo texturebuble;
		Object3dContainer[] myredspheres;
		Object3dContainer[] myyellowspheres;
		Object3dContainer myredsphere;
		private Box[] boxes;
		public GLSurfaceView _glSurfaceView;
		int _count = 0;
	    /**
	     * Both runnables forward to onInitScene and onUpdateScene, which are empty here.
	     */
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
		
	    public Handler _initSceneHander = new Handler();
	    public Handler _updateSceneHander = new Handler();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this);
		SharedPreferences.Editor editor = prefs.edit();
		
		public Scene scene;
		
		min3d.core.Renderer r;
		
		/**
		 * The steps run in order: the shared context is set first, then the scene is built with
		 * this engine as controller, then the renderer is built over that scene, registered in
		 * Shared, and only then passed to setRenderer.
		 */
		public MyEngine() {
			super();
			Shared.context(MyWallpaperService.this);
			scene = new Scene(this);
			
			// Share the renderer
		    r = new min3d.core.Renderer(scene);
			Shared.renderer(r);
				
			setRenderer(r);
			
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}

		public void initScene() {
			Light light1 = new Light();
			light1.ambient.setAll( 0xffffffff );
			light1.diffuse.setAll( 0xffff0000 );
			light1.position.setAll(0,0,-10);
			scene.lights().add(light1);
		    // The light stays in the scene's list, but scene-wide lighting is switched off, and
		    // each wall also disables lighting.
		    scene.lightingEnabled(false);
			
			scene.camera().position.x = 0f;
			scene.camera().position.y = 0f;
			scene.camera().position.z = 10f;

			// Create texture sets
			Bitmap b;

			// Each bitmap is registered under a string id and recycled at once; objects refer to
			// textures only by these ids. The "wood" and "white" ids are both loaded from the same
			// drawable.
			b = Utils.makeBitmapFromResourceId(R.drawable.red); 
			Shared.textureManager().addTextureId(b, "red", false);
			b.recycle();
			
			b = Utils.makeBitmapFromResourceId(R.drawable.yellow); 
			Shared.textureManager().addTextureId(b, "yellow", false);
			b.recycle();
			
			b = Utils.makeBitmapFromResourceId(R.drawable.neon); 
			Shared.textureManager().addTextureId(b, "neon", false);
			b.recycle();
			
			b = Utils.makeBitmapFromResourceId(R.drawable.white); 
			Shared.textureManager().addTextureId(b, "wood", false);
			b.recycle();
			
			b = Utils.makeBitmapFromResourceId(R.drawable.white); 
			Shared.textureManager().addTextureId(b, "white", false);
			b.recycle();
			
			b = Utils.makeBitmapFromResourceId(R.drawable.waterdrop); 
			Shared.textureManager().addTextureId(b, "buble", false);
			b.recycle();
			
			

		
			 // Only texturebuble and texturered are read later, by updateScene's addReplace calls.
			 texturered= new TextureVo("red");	
			 textureyellow= new TextureVo("yellow");
			 textureneon = new TextureVo("neon");
			 textureneon = new TextureVo("white");
			 texturebuble = new TextureVo("buble");
			 
			 // Builds 20 spheres of radius 0.5 with 20 segments each way. x and y are random in
			 // [-10, 10), and z is staggered: i = 0 gives -8 and i = 19 gives -160.
			 myredspheres = new Object3dContainer[20];
			 for (int i = 0; i < 20; ++i) {
			 Object3dContainer myredsphere = new Sphere(0.5f, 20, 20);
			 
			myredsphere.position().y = (float) (-10.0 +Math.random()*20);
			myredsphere.position().x = (float) (-10.0 +Math.random()*20);
			myredsphere.position().z = (i+1)*-8;
			myredsphere.textures().addById("buble");
			myredsphere.vertexColorsEnabled(false);
			
			myredspheres[i] = myredsphere;
			scene.addChild(myredsphere);
				
			 }
		
			Color4 planeColor = new Color4(255,255,255,255);
			Rectangle east = new Rectangle(40,12,2,2,planeColor);
			Rectangle west = new Rectangle(40,12,2,2,planeColor);
			Rectangle up = new Rectangle(40,12,2,2,planeColor);
			Rectangle down = new Rectangle(40,12,2,2,planeColor);
				
			// The four rectangles are the walls around the bubbles' path; each is added to the
			// scene once it is set up.
			east.position().x=-6;
			// Each wall sits 6 units off the z axis, centred at z = -20, and is turned 90 degrees
			// so it runs along the path. East and west are offset on x, up and down on y.
			east.rotation().y=-90;     east.position().z= -20;
			east.lightingEnabled(false);
			east.textures().addById("wood");
				
				// West
			west.position().x=6;
			west.rotation().y=90;      west.position().z= -20;
			west.lightingEnabled(false);
			west.textures().addById("wood");
				
				// Up
			up.rotation().x=-90;   up.rotation().z=90;
			up.position().y=6;          up.position().z= -20;
			up.lightingEnabled(false);
			up.textures().addById("wood");
				
				// Down
			down.rotation().x=90; down.rotation().z=90;
			down.position().y=-6;        down.position().z= -20;
			down.lightingEnabled(false);
			down.textures().addById("wood");
				
			scene.addChild(east);
			scene.addChild(west);
			scene.addChild(up);
			scene.addChild(down);
		}

		
		/**
		 * On each call, every sphere moves 0.15 toward the camera. For example, a sphere starting
		 * at z = -8 passes the camera's z of 10 after 121 calls and is sent back to -40.
		 */
		public void updateScene() {
			

			
       for (int i = 0; i < 20; ++i) {
				
				myredsphere = myredspheres[i];
				// The bubble texture is put back on every call, so a red texture set below lasts
				// for only one update.
				myredsphere.textures().addReplace(texturebuble);
				
				myredsphere.position().z+=0.15;
				
			
				// nextInt(99) + 1 equals 1 only when nextInt returns 0, so each sphere turns red
				// with a chance of 1 in 99 per call.
				if(new Random().nextInt(100-1) + 1 == 1){
				myredsphere.textures().addReplace(texturered);	
				}
				
				new Random().nextInt(2);
				
				new Random().nextInt(2);
				
				
				if(myredsphere.position().z>scene.camera().position.z){
			
					myredsphere.position().z=-40f;
			
				}
				
			}
		
			
		}
		

		/**
		 * Stores the flag and switches the view between continuous rendering and rendering only on
		 * request.
		 */
		public void renderContinuously(boolean renderContinuously) {
			_renderContinuously = renderContinuously;
			
			if (_renderContinuously) setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			else setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
	
	    private boolean _renderContinuously;


		public void onInitScene() {}
		public void onUpdateScene() {}
		
		/**
		 * Runs the superclass teardown before clearing the engine's renderer reference.
		 */
		public void onDestroy() {
			super.onDestroy();
			r = null;
		}

		/**
		 * All four getters return null, so the handlers and runnables above are never handed out
		 * through them.
		 */
		public Handler getInitSceneHandler() {
			return null;
		}

		public Runnable getInitSceneRunnable() {
			return null;
		}

		public Handler getUpdateSceneHandler() {
			return null;
		}

		public Runnable getUpdateSceneRunnable() {
			return null;
		}

		

	}
	
	
	
	
}
