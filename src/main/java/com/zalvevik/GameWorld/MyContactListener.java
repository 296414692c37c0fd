/*
 * Routes Box2D contact start and end events to game logic when one fixture carries a Player as its
 * user data. Each event is checked in both fixture orders. A start notifies the player and raises
 * the touched body's DestroyableSprite contact count, and an end reverses both. Touching unbroken
 * glass counts it in the GameWorld, plays a sound and marks it destroyed, while the first open
 * touch of an unbroken obstacle plays a hit sound and ends the game.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.zalvevik.GameObjects.DestroyableSprite;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

public class MyContactListener implements ContactListener {
	
	GameWorld gameWorld;
	public MyContactListener(GameWorld myworld)
	{
		gameWorld = myworld;
	}

	@Override
	public void beginContact(Contact contact) {
	    Fixture fA = contact.getFixtureA();
	    Fixture fB = contact.getFixtureB();

	    // Box2D gives no fixed order for fixtures A and B, so calling the helper twice with
	    // swapped arguments lets it test only its first argument for the player.
	    beginContact(fA, fB, contact);
	    beginContact(fB, fA, contact);
	}
	
	private void beginContact(Fixture fA, Fixture fB, Contact contact) {
		
		if(fB.getUserData() != null && fB.getUserData().equals("PlayerHead"))
		{
			if(!fA.isSensor())
			{
			}
		}

		
		if(fA.getUserData() instanceof Player)
		{
			
			Player player = (Player)fA.getUserData();
			player.contacted();
			                    
			// The sprite comes from the other fixture's body user data, while the player comes
			// from the fixture's own user data.
			if(fB.getBody().getUserData()instanceof DestroyableSprite)
			{
				
				DestroyableSprite sprite = (DestroyableSprite)fB.getBody().getUserData();
				// The count is raised before the checks below, so on a first touch
				// getContactCount() already returns 1.
				sprite.addToContactCount(1);
				
				if(sprite.getUserData().equalsIgnoreCase("glass") && sprite.isDestroyed() ==  false)
				{
						gameWorld.addGlass(1);
						Constants.playSound(AssetLoader.glass_break_sound, 0.1f);
						
						sprite.setDestroyed(fB, true);
					
				}
				else if(sprite.getUserData().equalsIgnoreCase("Obstacle") && sprite.isDestroyed() ==  false)
				{
					// This passes only while this is the sprite's single open contact, so a second
					// player fixture touching the same obstacle raises the count to 2 and does not
					// repeat the sound or the game-over call.
					if(sprite.getContactCount()==1)
					{		
						int index = Constants.random.nextInt(AssetLoader.head_hit_sounds.length);
						Constants.playSound(AssetLoader.head_hit_sounds[index], 0.5f);
						
						gameWorld.setGameOver();
						
					}
					
				}
			}                


		}
	    
	}

	@Override
	public void endContact(Contact contact) {
	    Fixture fa = contact.getFixtureA();
	    Fixture fb = contact.getFixtureB();

	    endContact(fa, fb);
	    endContact(fb, fa);
	}
	
	private void endContact(Fixture fA, Fixture fB) {
		
		
		if(fA.getUserData() instanceof Player)
		{

			Player player = (Player)fA.getUserData();
			player.contact_ended();
            if(fB.getBody().getUserData()instanceof DestroyableSprite)
            {
                    ((DestroyableSprite)fB.getBody().getUserData()).addToContactCount(-1);
            }

		}

	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}


	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

	}

}
